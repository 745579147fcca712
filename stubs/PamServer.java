// Stand-in for the PAM socket server, which computes statistics of recorded test data and cannot
// be had here. It does no statistics: for each connection it reads the first line; after
// "monitor" it logs the usage line that follows on standard output; after "pam_data" it reads the
// query up to "*DONE" and answers on the same socket with the query lines it received, then
// closes. It listens on this machine only: java stubs/PamServer.java PORT
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class PamServer
{
   public static void main(String[] args) throws Exception
   {
      try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50,
         InetAddress.getLoopbackAddress()))
      {
         while (true)
         {
            try (Socket s = server.accept())
            {
               BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
               String kind = in.readLine();
               if ("monitor".equals(kind))
               {
                  System.out.println("monitor " + in.readLine());
               }
               else if ("pam_data".equals(kind))
               {
                  List<String> query = new ArrayList<>();
                  for (String line = in.readLine(); line != null && !line.equals("*DONE");
                     line = in.readLine())
                  {
                     query.add(line);
                  }
                  PrintWriter out = new PrintWriter(s.getOutputStream());
                  query.forEach(out::println);
                  out.flush();
               }
            }
         }
      }
   }
}
