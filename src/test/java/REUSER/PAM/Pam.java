package REUSER.PAM;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import REUSER.reuser;

/**
 * Test helper: the H2 database in Oracle mode that stands in for PAM's, with the schema and the
 * rows the tests share, reached through reuser.getConnection().
 */
final class Pam
{
   static final String URL = "jdbc:h2:mem:pam;MODE=Oracle;INIT="
      + "RUNSCRIPT FROM 'classpath:REUSER/PAM/pam.sql'\\;RUNSCRIPT FROM 'classpath:REUSER/PAM/rows.sql'";

   private Pam() {}

   static Connection db()
   {
      System.setProperty("reuser.db.url", URL);
      return reuser.getConnection();
   }

   static void sql(String... statements) throws SQLException
   {
      try (Statement s = db().createStatement())
      {
         for (String sql : statements) s.execute(sql);
      }
   }

   /** The current user as the PAM tables hold it. */
   static String user()
   {
      return System.getProperty("user.name").toUpperCase();
   }

   static Testid testid(String name)
   {
      Testid.setConnection(db());
      Testid t = new Testid();
      t.setTestid(name);
      return t;
   }

   static UnitsOfMeasure units(String keyword)
   {
      db();
      UnitsOfMeasure u = new UnitsOfMeasure();
      u.setKeyword(keyword);
      return u;
   }
}
