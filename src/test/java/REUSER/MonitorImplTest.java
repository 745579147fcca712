/*
 * Checks that a monitor run reports one usage record over a socket. server() opens a loopback
 * listener on a free port and publishes its host and port as system properties for the connecting
 * code to find. The test then accepts the connection and reads what arrived.
 */
package REUSER;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

public class MonitorImplTest
{
   /** A server on this machine that reuser.getSocketServer() connects to. */
   public static ServerSocket server() throws Exception
   {
      // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
      // connection each test expects.
      ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
      System.setProperty("reuser.server.host", "127.0.0.1");
      System.setProperty("reuser.server.port", String.valueOf(ss.getLocalPort()));
      return ss;
   }

   @Test
   void reportsTheUsageRecordToThePamServer() throws Exception
   {
      try (ServerSocket ss = server())
      {
         // run() is called before accept(), so the connection waits in the backlog; this works
         // only if run connects and writes without waiting for any reply.
         new MonitorImpl(42).run();
         try (Socket s = ss.accept())
         {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            assertEquals("monitor", in.readLine());
            // The number is padded to four digits, so 42 becomes "0042", with the user name
            // following directly; the null read then shows that the sender closed the stream after
            // two lines.
            assertEquals("0042" + System.getProperty("user.name"), in.readLine());
            assertNull(in.readLine());
         }
      }
   }
}
