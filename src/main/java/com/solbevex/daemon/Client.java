/*
 * Command-line client that connects to a socket on the loopback address, sends a fixed JSON usage
 * payload as a series of 50-character lines, follows it with an exit line, then prints the first
 * line of the reply and the elapsed milliseconds.
 */
package com.solbevex.daemon;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

public class Client {
	public static void main(String args[]) throws IOException
	{
		Socket socket = null;
		long start=System.currentTimeMillis();
		DataInputStream dis = null;
		DataOutputStream dos = null;

		try
		{
			InetAddress ip = InetAddress.getByName("127.0.0.1");

			socket = new Socket(ip, 50561);

			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			
			String str="{\"events\": [  { \"eventsource\": \"ces\", \"machineid\": \"d0b8b0411f01\", \"timestamp\": \"2020-12-22T17:43:00+0\", \"cores\": 4, \"licensetype\": \"Named User\", \"orderedproduct\": \"Cbl Server SA\", \"os\": \"Linux #1 SMP Fri ct 13 10:46:25 EDT 2017.3.10.0-693.5.2.el7.x86_64\", \"product\": \"CBL-Server-SA-Dcker(Prductin)(PA)\", \"licensecount\": 1, \"username\": \"mrsasdsadasdDcker\", \"serialnumber\": \"600000125566\" }, { \"eventsource\": \"ces\", \"machineid\": \"674e26d2540e\", \"timestamp\": \"2020-12-22T17:43:00+0\", \"cores\": 6, \"licensetype\": \"Named User\", \"orderedproduct\": \"Cbl Server SA\", \"os\": \"Linux #1 SMP Fri ct 13 10:46:25 EDT 2017.3.10.0-693.5.2.el7.x86_64\", \"product\": \"CBL-Server-SA-Dcker(Prductin)(PA)\", \"licensecount\": 1, \"username\": \"mrDcker\", \"serialnumber\": \"600000125566\" }],\"action\":\"postCustomUsage\"}"; 
			// The payload is cut into 50-character pieces and each is sent with println, so every
			// piece arrives as its own line.
			String [] ss= splitByNumber(str, 50);
			// Invoke the server
			// Send Message to server from client
			
            for (String sss : ss) {
            	System.out.print(sss);
            	out.println(sss);
            }

            // The leading and trailing newlines add an empty line on each side, setting the exit
            // marker off as a line of its own after the last chunk.
            out.println("\nexit\n");
            System.out.println("\nexit\n");

            // Receive Message to client from server and display it
            String received = in.readLine();
            System.out.println( received);

			System.out.println("Time to do::"+(System.currentTimeMillis()-start));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(dis!=null)
				dis.close();
			if(dos!=null)
				dos.close();
			if(socket!=null)
				socket.close();

		}
	}

	/**
	 * @param chars
	 * @param num
	 * @return Array of string from a string
	 */
	public static String[] splitByNumber(String chars,int num) {  
		// The lookbehind on \G.{n} matches right after each run of n characters counted from the
		// previous match, e.g. "abcdefg" with 3 gives "abc", "def", "g"; a num below 1 or a null
		// string returns null instead of an array.
		return num<1 || chars==null ? null : chars.split("(?<=\\G.{"+num+"})");  
	}
}
