/*
 * Points System.err at a buffer while a printer logs a three-row table, then checks the captured
 * text. One test checks the layout of one WARN message, the other checks how log4j levels map to
 * logged levels.
 */
package gls.common.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.apache.log4j.Level;
import org.junit.Test;

/**
 * GLSTablePrinter, read from the log that slf4j-simple writes to System.err.
 */
public class GLSTablePrinterTest {

   /** Prints the table with the printer and returns what was logged. */
   private static String print(final GLSTablePrinter clsPrinter, final String strName) {
      final GLSReportTableModel clsModel = new GLSReportTableModel();
      clsModel.setColumnNames(new String[] {"Name", "Remark"});
      clsModel.add(Arrays.<Object>asList("Anna", null));
      clsModel.add(Arrays.<Object>asList("Bernd", "one\ntwo"));
      clsModel.add(Arrays.<Object>asList("Christian", "x"));
      // The original stream is restored in the finally block, so a failing print does not leave
      // System.err redirected for later tests.
      final PrintStream clsErr = System.err;
      final ByteArrayOutputStream clsOut = new ByteArrayOutputStream();
      System.setErr(new PrintStream(clsOut, true));
      try {
         if (strName == null) {
            // A null name selects the one-argument printTable.
            clsPrinter.printTable(clsModel);
         } else {
            clsPrinter.printTable(clsModel, 8, 4, strName);
         }
      } finally {
         System.setErr(clsErr);
      }
      return clsOut.toString();
   }

   @Test
   public void tableGoesOutAsOneMessage() {
      final String strLog = print(new GLSTablePrinter(GLSTablePrinter.WARN_LEVEL), "Staff");
      // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
      // number of " WARN " markers. Exactly one means the whole table went out in a single
      // message.
      assertEquals(strLog, 1, strLog.split(" WARN ", -1).length - 1);
      assertTrue(strLog, strLog.contains(" - Table name:             Staff\n"));
      assertTrue(strLog, strLog.contains(" - Table column count:     2\n - Table row count:        3\n"));
      // The width of 8 cuts headers with "..". "Christian" (9 characters) becomes "Christ.."
      // below, a null cell shows as =NULL=, and a newline inside a cell becomes "-".
      assertTrue(strLog, strLog.contains("\n| NR   | (1) Na.. | (2) Re.. | \n"));
      assertTrue(strLog, strLog.contains("\n|    1 | Anna     | =NULL=   | \n"));
      assertTrue(strLog, strLog.contains("\n|    2 | Bernd    | one-two  | \n"));
      assertTrue(strLog, strLog.contains("\n|    3 | Christ.. | x        | \n"));
   }

   @Test
   @SuppressWarnings("deprecation")
   public void log4jLevelsAreMapped() {
      // FATAL is expected to be logged as ERROR, TRACE as INFO and a null level as DEBUG, each
      // under the printer's class name.
      final Object[][] aCases = {{Level.FATAL, " ERROR "}, {Level.TRACE, " INFO "}, {null, " DEBUG "}};
      for (Object[] aCase : aCases) {
         final String strLog = print(new GLSTablePrinter((Level) aCase[0]), null);
         assertTrue(strLog, strLog.contains((String) aCase[1] + GLSTablePrinter.class.getName()));
         // The one-argument printTable is expected to log no table name line.
         assertFalse(strLog, strLog.contains("Table name"));
      }
   }
}
