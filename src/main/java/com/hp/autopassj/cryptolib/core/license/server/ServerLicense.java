package com.hp.autopassj.cryptolib.core.license.server;

import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.core.license.TrackerLicense;

import unnamed.aa;
import unnamed.StringDecoder;
import unnamed.TextTransformer;

/**
 * Class that represents a concurrent license
 */
public class ServerLicense extends TrackerLicense 
{

	/** @serial Serialization class version ID */
	private static final long serialVersionUID = 1L;
	public static final int CONCURRENT_LICENSE = + 101;
	public static final int COMMUTER_LICENSE = + 201;
	public static final int REMOTE_COMMUTER_LICENSE = + 301;
	public static final int CONCURRENT_CONSUMPTION_LICENSE = + 401;
	public static final int CONCURRENT_CHECKIN_CONSUMPTION_LICENSE = + 501;
	
	
	public static final String HTTP = "";
	public static final String HTTPS = "";

	
	/** Stores the server host name */
	public String serverHostName = null;
	/** Stores the redundant server host name */
	public String redundantServerHostName = null;
	/** Stores the server port */
	public int serverPort = 0;
	/** Stores the server protocol */
	public String serverProtocol;
	/** Stores the license id */
	public String licenseId = null; 

	
    /**
    * Creates a ServerLicense object.
    */
	public ServerLicense()
	{
		int seed = StringDecoder.randomSeed();
		serverProtocol = StringDecoder.decode(262 / 56, seed * 2 % seed == 0 ? "" : StringDecoder.decode(69, ""));
	}
    
	/**
	 * Creates a ServerLicense object.
	 * @param license Base license object
	 */
    public ServerLicense(License license)
    {
        super(license);
        int seed = StringDecoder.randomSeed();
        serverProtocol = StringDecoder.decode(864 / 152, seed * 2 % seed != 0 ? TextTransformer.decode("", 15) : "");
    }
    
    /**
     * Get method that returns the server host name
     * @return the serverHostName The server host name
     */
    public String getServerHostName()
    {
		return serverHostName;
	} // Method: getServerHostName  

    
    /**
     * * Set  method that sets the server  host name
     * @param serverHostName the serverHostName to set
     */
    public void setServerHostName(String serverHostName)
    {
    	try 
    	{
    		this.serverHostName = serverHostName;
		} // try
    	catch (aa e) 
    	{
		} // catch
	} // Method: setServerHostName  
    
    
    /** 
     * Set method that sets the server port
     * @param serverPort the server port to set
     */
	public void setServerPort(int serverPort) 
	{
    	try 
    	{
			this.serverPort = serverPort;
		} // try
    	   	catch (aa e) 
    	{
		} // catch
	} // Method: setServerPort

	/**
	 * Get method to get the server port number
	 * @return the serverPort Server port number
	 */
	public int getServerPort() 
	{
		return serverPort;
	} // Method: getServerPort
    
    /**
     * Get method that returns the server protocol
     * @return serverProtocol The server protocol
     */
    public String getServerProtocol() 
    {
    	return serverProtocol;
	} // Method: getServerProtocol

    /**
     * Set method that sets the server protocol
     * @param serverProtocol The server protocol
     */
	public void setServerProtocol(String serverProtocol) 
	{
    	try 
    	{
			this.serverProtocol= serverProtocol;
		} // try
    	   	catch (aa e) 
    	{
		} // catch
	} // Method: setServerProtocol
    
	/* (non-Javadoc)
	 * @see com.hp.autopassj.cryptolib.core.license.TrackerLicense#getLicenseID()
	 */
	@Override
	public String getLicenseID() 
	{
		return licenseId;
	} // Method: getLicenseID

	/* (non-Javadoc)
	 * @see com.hp.autopassj.cryptolib.core.license.TrackerLicense#setLicenseID(java.lang.String)
	 */
	@Override
	public void setLicenseID(String licenseId) 
	{
    	try 
    	{
			this.licenseId = licenseId;
		} // try
    	catch (aa e) 
    	{
		} // catch
	} // Method: setLicenseID

	

	/**
	 * @return the redundantServerHostName
	 */
	public String getRedundantServerHostName() 
	{
		return redundantServerHostName;
	} // Method: getRedundantServerHostName

	/**
	 * @param redundantServerHostName the redundantServerHostName to set
	 */
	public void setRedundantServerHostName(String redundantServerHostName) 
	{
    	try 
    	{
			this.redundantServerHostName = redundantServerHostName;
		
		} // try
    	catch (aa e) {}
	} // Method: setRedundantServerHostName

} // Class: ServerLicense
