package com.hp.autopassj.common.cloud;

import com.hp.autopassj.core.common.cloud.amazon.CloudType;

import java.util.List;

/**
 * The cloud the client runs on and what its metadata says about this machine. Each list getter
 * returns an empty list when the cloud does not give that value.
 */
public interface Cloud {

    /**
     * @return the kind of cloud
     */
    CloudType getCloudType();

    /**
     * @param argMetaDataID the metadata path, e.g. {@code instance-id}
     * @return the lines of that metadata value
     */
    List<String> getMetaData(String argMetaDataID);

    /**
     * @return the id of the machine image (template) this machine was started from
     */
    List<String> getTemplateId();

    /**
     * @return the ids of this instance
     */
    List<String> getInstanceId();

    /**
     * @return the IP addresses of this machine
     */
    List<String> getMachineIPAddress();

    /**
     * @return the MAC addresses of this machine
     */
    List<String> getMacAddress();

    /**
     * @return the host names of this machine
     */
    List<String> getHostName();

    /**
     * @return the device ids of this machine
     */
    List<String> getDeviceId();

    /**
     * @return the product codes attached to this machine
     */
    List<String> getProductCodes();

    /**
     * Reads the cloud's metadata again.
     *
     * @throws CloudException when the cloud can no longer be identified
     */
    void refresh() throws CloudException;
}
