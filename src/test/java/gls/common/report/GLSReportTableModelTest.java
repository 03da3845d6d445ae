/*
 * Fills a GLSReportTableModel from a list of column names and rows, then checks its size, values
 * and column type, and checks that a row with too many cells is rejected.
 */
package gls.common.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * GLSReportTableModel filled by a list of column names and rows.
 */
public class GLSReportTableModelTest {

   @Test
   public void rowsAreAddedWrittenAndTypedByTheFirstRow() {
      final GLSReportTableModel clsModel = new GLSReportTableModel();
      clsModel.setColumnNames(new ArrayList<String>(Arrays.asList("Parcel", "Weight")));
      clsModel.add(new ArrayList<Object>(Arrays.<Object>asList("P-1", 2.5)));
      clsModel.add(new ArrayList<Object>(Arrays.<Object>asList("P-2", 1.0)));
      // Arguments are value, row, column: this replaces row 1's 1.0 with 3.0.
      clsModel.setValueAt(3.0, 1, 1);

      assertEquals(2, clsModel.getColumnCount());
      assertEquals("Weight", clsModel.getColumnName(1));
      assertEquals(2, clsModel.getRowCount());
      assertEquals("P-2", clsModel.getValueAt(1, 0));
      assertEquals(3.0, clsModel.getValueAt(1, 1));
      // The column class follows the value in the first row, a Double.
      assertEquals(Double.class, clsModel.getColumnClass(1));

      try {
         clsModel.add(Arrays.<Object>asList("P-3", 1.0, "extra"));
         fail("row with more cells than columns accepted");
      } catch (IndexOutOfBoundsException e) {
         // The rejected row must leave the row count at 2, so it is not partly added.
         assertEquals(2, clsModel.getRowCount());
      }
   }
}
