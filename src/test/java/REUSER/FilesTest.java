/*
 * Tests the file wrappers. It writes and appends with OutputFile, then reads back with InputFile:
 * lines, chars, mark, reset, skip and rewind. Through ExitProbe in a JVM of its own, it checks
 * that a missing input file exits with status 7 and that closing a CloseWindow frame exits with 0.
 */
package REUSER;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesTest
{
   @TempDir
   Path dir;

   @Test
   void writesAppendsAndReadsBack() throws Exception
   {
      String name = dir.resolve("f.txt").toString();
      OutputFile out = new OutputFile(name);
      out.println("first");
      out.print("sec");
      out.println("ond");
      out.close();
      out = new OutputFile(name, true);
      out.println("third");
      out.close();
      assertEquals("first\nsecond\nthird\n", Files.readString(Path.of(name)));

      InputFile in = new InputFile(name);
      assertTrue(in.isValid());
      assertEquals("first", in.readLine());
      assertTrue(in.markSupported());
      in.mark(100);
      // After the line "first", 's' comes next. Skipping 2 then reading 3 gives "ond", and reset
      // returns to the mark so readLine gives "second".
      assertEquals('s', in.read());
      assertEquals(2, in.skip(2));
      char[] buf = new char[3];
      assertEquals(3, in.read(buf, 0, 3));
      assertEquals("ond", new String(buf));
      in.reset();
      assertEquals("second", in.readLine());
      // rewind goes back to the file's start.
      in.rewind();
      assertEquals("first", in.readLine());
      in.readLine();
      assertEquals("third", in.readLine());
      assertFalse(in.ready());
      assertNull(in.readLine());
      assertEquals(-1, in.read());
      in.close();
   }

   @Test
   void openingAMissingFileAbortsWithStatus7() throws Exception
   {
      String[] r = ExitProbe.run("open", new File(dir.toFile(), "missing").getPath());
      assertEquals("7", r[0]);
      assertTrue(r[1].contains("Not a file"), r[1]);
   }

   @Test
   void closeWindowEndsTheProgram() throws Exception
   {
      // 0 comes from the closed frame, not from the probe's own exit with 3 after sleeping 10
      // seconds.
      assertEquals("0", ExitProbe.run("close")[0]);
   }
}
