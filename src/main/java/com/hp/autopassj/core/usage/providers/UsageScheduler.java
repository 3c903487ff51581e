package com.hp.autopassj.core.usage.providers;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.task.scheduler.RequestStop;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.services.logger.Logger;
import com.cytalia.autopass.pas.core.client.beans.ResponseFeatureUsage;
import com.cytalia.autopass.pas.core.client.beans.Status;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Provides a scheduled execution service that houses the thread used for
 * routine monitoring of the usage store and auto-sending usage records to the
 * APLS server.
 */
public class UsageScheduler implements Callable, Cloneable, RequestStop
{
    private static final Package PACKAGE = UsageScheduler.class.getPackage();
    private static final String CLASS = UsageScheduler.class.getName();
    
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);
    /**
     * There is one worker thread. scheduleAtFixedRate never overlaps runs of the same task, so a
     * slow run delays later ones.
     */
    private static final int NUM_THREADS = 1;
    /**
     * This variable contains default time in milli seconds to schedule the
     * usage records send to APLS server.
     */
    public static final long DEFAULT_USAGE_SCHEDULER_FREQUENCY_IN_MILLI_SECS = 900000;

    /**
     * This variable contains default no of usage records to be sent to APLS
     * server in single attempt.
     */
    public static final long DEFAULT_USAGE_SCHEDULER_RECORD_COUNT = 50;
    private final ScheduledExecutorService scheduledExecutorService;
    private ScheduledFuture<?> result;
    /**
     * This starts as true, so sendUsageFromStore does nothing until call() has scheduled the task.
     */
    private boolean stopTask;
    String m_autopassGroup;
    private long usageSchedulerfrequency;
    private long usageSchedulerRecordCount;


    /**
     * Initializes the Scheduler class with the default configuration.
     *
     */
    public UsageScheduler(String argAutopassGroup)
    {
        stopTask = true;
        scheduledExecutorService = Executors.newScheduledThreadPool(NUM_THREADS);
        m_autopassGroup = argAutopassGroup;
        /**
         * Check for configured usage scheduler frequency.
         */
        checkForUsageSchedulerFrequency();
        /**
         * Check for configured usage record count to be sent in single
         * attempt.
         */
        checkForUsageSchedulerRecordCount();
    }

    /**
     * Check for configured usage scheduler frequency. If configured frequency
     * is negative or invalid value DEFAULT_USAGE_SCHEDULER_FREQUENCY_IN_MILLI_S
     * will be used.
     */
    private void checkForUsageSchedulerFrequency()
    {
        ConfigurationBean configBean =
        		ConfigurationManager.getConfiguration(m_autopassGroup);

        String value = configBean.getAutopassJConfigData().getValue("autopassj.usage.scheduler.frequency.in.millisecs");
        if (!StringUtils.isNullOrWhitespace(value))
        {
            try
            {
                long temp = Long.valueOf(value);
                // Check for Usage scheduler frequency value
                usageSchedulerfrequency =
                        temp > 0 ? temp : DEFAULT_USAGE_SCHEDULER_FREQUENCY_IN_MILLI_SECS;
            }
            catch (NumberFormatException ex)
            {
                LOG.info("checkForUsageSchedulerFrequency", "Invalid value provided " + ex.getMessage()
                         + ". Default scheduler frequency "
                         + DEFAULT_USAGE_SCHEDULER_FREQUENCY_IN_MILLI_SECS + " will be used");
                usageSchedulerfrequency = DEFAULT_USAGE_SCHEDULER_FREQUENCY_IN_MILLI_SECS;
            }
        }
        else
        {
            usageSchedulerfrequency = DEFAULT_USAGE_SCHEDULER_FREQUENCY_IN_MILLI_SECS;
        }
    }

    /**
     * Check for configured usage record count to be sent to APLS server in
     * single attempt. If configured count is negative or invalid value
     * DEFAULT_USAGE_SCHEDULER_RECORD_COUNT will be used. UsageScheduler
     * get only this number of usage records at once and may send it to
     * APLS server.
     */
    private void checkForUsageSchedulerRecordCount()
    {
        ConfigurationBean configBean =
        		ConfigurationManager.getConfiguration(m_autopassGroup);

        String value = configBean.getAutopassJConfigData().getValue("autopassj.usage.scheduler.record.count");
        if (!StringUtils.isNullOrWhitespace(value))
        {
            try
            {
                long temp = Long.valueOf(value);
                // Check for Usage scheduler record count value
                usageSchedulerRecordCount =
                        temp > 0 ? temp : DEFAULT_USAGE_SCHEDULER_RECORD_COUNT;
            }
            catch (NumberFormatException ex)
            {
                LOG.info("checkForUsageSchedulerRecordCount", "Invalid value provided " + ex.getMessage()
                         + ". Default scheduler record count " + DEFAULT_USAGE_SCHEDULER_RECORD_COUNT
                         + " will be used");
                usageSchedulerRecordCount = DEFAULT_USAGE_SCHEDULER_RECORD_COUNT;
            }
        }
        else
        {
            usageSchedulerRecordCount = DEFAULT_USAGE_SCHEDULER_RECORD_COUNT;
        }
    }

    /**
     * Always refused, since a copy would share this executor and scheduled future.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException();
    }

    @Override
    public Object call() throws Exception
    {
        SendUsageFromStore sendUsageFromStore = new SendUsageFromStore();
        // The initial delay is 0, so the first run starts at once. stopTask is cleared only
        // afterwards, and a run that starts before that sees true and sends nothing.
        result = scheduledExecutorService.scheduleAtFixedRate(sendUsageFromStore, 0, usageSchedulerfrequency, TimeUnit.MILLISECONDS);
        LOG.info("UsageScheduler:Call()", "Usage scheduler scheduler started with " + String.valueOf(usageSchedulerfrequency)
                 + " Milli secs frequency.");
        stopTask = false;
        return null;
    }

    /**
     * This method will read the usage from usage store and send it to APLS server
     * using usage provider manager if the usage sent successfully to server
     * the usage record will delete from usage store. Records are read in
     * batches of the configured record count; a batch stops at the first
     * failed or missing response from server.
     */
    public void sendUsageFromStore()
    {
        if (stopTask == false)
        {
            try
            {
                LocalUsageStore localUsageStore = new LocalUsageStore(m_autopassGroup);
                // The count is taken once. Records written after this wait for the next run.
                long totalRecords = localUsageStore.getUsageRecordsCount();
                // here we are using totalRecords rather than usageSchedulerRecordCount
                // because we need to delete only the records from file which were get
                // from the file earlier . If we fetch the usage again from the
                // file again fetches the same number of records retreived earlier
                // but some extra number of records added in the file after fetching
                // earlier then those records should be deleted from the file.
                // For example : lets consider usageSchedulerRecordCount is 10 and
                //               records count is 25 so in first iteration we
                //               retreive 10 records and write the file with 15 records,
                //               in the second iteration again we fetches the 10 records
                //               from file again those earlier 10 records are retreived
                //               insted of next 10 records as file already contains only 15
                //               records and we need to delete total 20 records from the file
                //               to make it empty hence we are using totalRecords here instead
                //               of usageSchedulerRecordCount.
                for (long i = 0; i < totalRecords; i = i + usageSchedulerRecordCount)
                {
                    // This counts only this batch's successful sends, all from the head of the
                    // file. For example, 25 records with a batch of 10 give passes at i = 0, 10
                    // and 20, each reading from the file start.
                    long counter = 0;
                    try
                    {
                        // A null list from a failed read makes this loop throw. Nothing is then
                        // removed, and the outer catch ends the run.
                        List<String> usageRecordsList = localUsageStore.getUsage(usageSchedulerRecordCount);
                        for (String usageRecord : usageRecordsList)
                        {
                            UsageProviderManager usageProviderManager = new UsageProviderManager(m_autopassGroup,
                                                                                                 usageRecord);
                            Object obj = usageProviderManager.sendUsage();
                            if (obj == null)
                            {
                                // Null means no provider, so the batch stops. The unsent record
                                // stays at the head of the file, and the next pass reads it again.
                                break;
                            }
                            ResponseFeatureUsage rfu = (ResponseFeatureUsage) obj;
                            // Any status other than SUCCESS also stops the batch and keeps the
                            // record.
                            if (rfu != null && rfu.getStatus().equals(Status.SUCCESS))
                            {
                                counter++;
                            }
                            else
                            {
                                break;
                            }
                        }
                    }
                    finally
                    { // this finally will decide if we really need to delete the record based on counter value.
                        // Removal runs in finally, so records the server already accepted are
                        // removed even if a later send throws.
                        if (counter > 0)
                        {
                            localUsageStore.removeUsage(counter);
                        }
                    }
                }
            }
            catch (AutopassJException argException)
            {
                LOG.debug("UsageScheduler:sendUsageFromStore() ", argException.getAutopassJErrorDetails().toString());
            }
            catch (Exception argException)
            {
                LOG.debug("UsageScheduler:sendUsageFromStore() ", argException.getMessage());
            }
        }
    }

    @Override
    public void requestStop()
    {
        // Setting this first makes any run that starts later send nothing. cancel(true) interrupts
        // a run in progress. After shutdown the executor rejects new schedules, so call() cannot
        // restart this instance.
        stopTask = true;
        if (result != null)
        {
            result.cancel(true);
        }

        if (scheduledExecutorService != null)
        {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * This Runnable lets each scheduled tick call the enclosing instance's sendUsageFromStore.
     */
    private final class SendUsageFromStore implements Runnable
    {
        @Override
        public void run()
        {
            sendUsageFromStore();
        }
    }
}
