package com.hp.autopassj.core.secretkey;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.exception.core.SecretKeyNotValidException;
import com.hp.autopassj.services.logger.Logger;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility functions for usage of secret encryption key.
 *
 */
public class SecretKeyUtility
{
	private static final Package PACKAGE = SecretKeyAccessor.class.getPackage();
	private static final String CLASS = SecretKeyUtility.class.getName();
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	public static final String DATE_FORMAT_MMDDYYY = "MM/dd/yyyy";

    private static final String EXCEPTION_SECKEY_READ = "exception.seckey.read";

    /**
     * getDateString - This method is responsible for changing the date
     *                 structure into a string. The input is a calendar
     *                 object with the structure of the "date". The output
     *                 is a string in the format MM/dd/yyyy
     *
     * @param calDate Calendar
     *
     * @return String value - given date value in String.
     */
    public static String getDateString(final Calendar calDate)
	throws SecretKeyNotValidException
    {
        // temporary variables...
        StringBuilder strbufRetValue = new StringBuilder();
        String strTemp = "";
        int    iTemp = 0;

        try{
            // month is offseted by -1.. hence +1...
            iTemp = calDate.get(Calendar.MONTH)+1;
            // Month and day are zero-padded to two digits, for example day 7 gives "07". The year
            // is appended unpadded.
            if( iTemp < 10 )
            {
                strTemp = "0" +iTemp;
            }
            else
            {
            	strTemp = strTemp + iTemp;
            }
            strbufRetValue.append(strTemp);
            strbufRetValue.append( "/" );

            // reset the string
            strTemp = "";

            // get the Day
            iTemp = calDate.get(Calendar.DAY_OF_MONTH);
            if( iTemp < 10 )
            {
                strTemp = "0" +iTemp;
            }
            else
            {
            	strTemp = strTemp + iTemp;
            }
            strbufRetValue.append(strTemp);
            strbufRetValue.append( "/" );

            // get Year.
            strbufRetValue.append(calDate.get(Calendar.YEAR));
        }
        catch( ArrayIndexOutOfBoundsException excArrayIOBE )
        {
        	Logger LOG = Logger.getLogger( CLASS );
        	LOG.error("getDateString: ", MESSAGES.getMessage( "info.Failed.converting.date.string"), excArrayIOBE.toString());
            throw new SecretKeyNotValidException( 7014, MESSAGES.getMessage( EXCEPTION_SECKEY_READ));
        }
        return strbufRetValue.toString();
    } // -- End of getDateString -- Function ends here --


    /**
     * getDate - This method is responsible for changing the date
     *           structure into a calendar. The input is a string in
     *           the format MM/dd/yyyy. The output is a calendar object
     *           with the structure of the "date".
     *
     * @param strDate String
     *
     * @return Calendar value - given date string in Calendar format.
     */
    public static Calendar getDate(final String strDate)
	throws SecretKeyNotValidException
    {
        try {
            // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
            // Parsing is lenient by default, so out-of-range fields roll over.
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_MMDDYYY);
            ParsePosition pos = new ParsePosition(0);
            // With a ParsePosition, a failed parse returns null instead of throwing. Text after a
            // valid date is ignored because pos is never checked.
            Date date = sdf.parse(strDate.trim(), pos);

            Calendar tempCalendar = new GregorianCalendar();
            // setTime(null) after a failed parse, or a null strDate, throws the
            // NullPointerException that is converted below. The result uses the default time zone.
            tempCalendar.setTime(date);
            
            return tempCalendar;
        }
        catch( NullPointerException npe )
        {
        	Logger LOG = Logger.getLogger( CLASS );
        	LOG.error("getDate: ", MESSAGES.getMessage( "info.Failed.converting.string.date"), npe.toString());
            throw new SecretKeyNotValidException( 7014, MESSAGES.getMessage( EXCEPTION_SECKEY_READ));
        }
    } // -- End of getDate -- Function ends here --

    /**
     * getUTCDate - This method is responsible for changing the date
     *           structure into a calendar. The input is a string in
     *           the US short date format. The output is a calendar object
     *           with the structure of the "date". The calendar will be in UTC time zone.
     *
     * @param strDate String
     *
     * @return Calendar in UTC time zone.
     */
    public static Calendar getUTCDate(final String strDate)
            throws SecretKeyNotValidException
    {
        try {
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, new Locale("en", "US"));
            /* set the timezone */
            TimeZone utcTz = TimeZone.getTimeZone("Etc/UTC");
            // Parsing and the returned calendar both use UTC, so the result does not depend on the
            // default time zone.
            df.setTimeZone(utcTz);

            ParsePosition pos = new ParsePosition(0);
            Date date = df.parse(strDate.trim(), pos);

            Calendar tempCalendar = new GregorianCalendar(utcTz);
            // As in getDate, unparseable or null input reaches here as a NullPointerException and
            // becomes SecretKeyNotValidException.
            tempCalendar.setTime(date);

            return tempCalendar;
        }
        catch( NullPointerException npe )
        {
            Logger LOG = Logger.getLogger( CLASS );
            LOG.error("getDate: ", MESSAGES.getMessage( "info.Failed.converting.string.date"), npe.toString());
            throw new SecretKeyNotValidException( 7014, MESSAGES.getMessage( EXCEPTION_SECKEY_READ));
        }
    }

} // -- End of class -- SecretKeyUtility --
