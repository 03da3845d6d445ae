package gls.common.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Read-only table model filled row by row through add; rows are Lists kept as given, not copied.
 */
public class GLSReportTableModel implements TableModel {

   // ID and Version Information:
   // -------------------------------------------------------------------------------
   /** Die Id des Programms */
   static final String REPORTTABLEMODEL_ID = "$Id: GLSReportTableModel.java 53880 2016-03-14 00:51:02Z devuser $";

   /** Die Namen der verfuegbaren Spalten */
   private String[] astrColumnNames = null;
   /** Eintragsliste fuer den Datenteil der Tabelle */
   private ArrayList<List<Object>>aobjRows = null;
   /** Anzahl der überhaupt zur Verfuegung stehenden Zeilen */
   private int iTotalSize = 0;

   /** Konstruktor */
   public GLSReportTableModel() {
      this.astrColumnNames = new String[0];
      this.aobjRows = new ArrayList<List<Object>>(10);
   }

   @Override
   public int getColumnCount() {
      return this.astrColumnNames.length;
   }

   @Override
   public int getRowCount() {
      return this.iTotalSize;
   }

   @Override
   public String getColumnName(final int iColumnIdx) {
      return this.astrColumnNames[iColumnIdx];
   }

   @Override
   public Class<?> getColumnClass(final int iColumnIdx) {
      if ( this.aobjRows.isEmpty() ) {
         return null;
      }
      List<Object> aFirstRow = this.aobjRows.get(0);

      // The column type comes from the first row only. That cell must exist and be non-null,
      // otherwise this throws.
      Object objCell = aFirstRow.get(iColumnIdx);
      return objCell.getClass();
   }

   @Override
   public boolean isCellEditable(final int iRowIndex, final int iColumnIndex) {
      return false;
   }

   @Override
   public Object getValueAt(final int iRowIndex, final int iColumnIndex) {
      List<Object> aOneRow = this.aobjRows.get(iRowIndex);
      return aOneRow.get(iColumnIndex);
   }

   @Override
   public void setValueAt(final Object objObject, final int iRowIndex, final int iColIndex) {
      List<Object> aOneRow = this.aobjRows.get(iRowIndex);
      // Writes go into the list the caller passed to add, so that list must support set.
      aOneRow.set(iColIndex, objObject);
   }

   /**
    * No listeners are stored and no events are fired, so views are not told about add or
    * setValueAt.
    */
   @Override
   public void addTableModelListener(final TableModelListener tmlListener) {
   }

   @Override
   public void removeTableModelListener(final TableModelListener tmlListener) {
   }

   /**
    * Fuegt einen Eintrag zur Tabelle hinzu
    * @param aRow Datentabelle, die in diesen Eintrag geladen werden soll.
    */
   public void add(final List<Object>aRow) {
      // Column names must be set before rows are added. With the initial zero columns, any
      // non-empty row is rejected. Shorter rows are accepted, but reading a missing column throws.
      if (aRow.size() > this.astrColumnNames.length) { //Nicht mehr Columns als im ColumnNames uebergeben
         throw new IndexOutOfBoundsException("ColumnNames");
      }

      this.aobjRows.add(aRow);
      // The row count is kept separately and grows only here, so it always equals the number of
      // rows added.
      this.iTotalSize++;
   }

   /**
    * Set column names for this model.
    * @param astrColumnNames String array of column names
    */
   public void setColumnNames(final String[] astrColumnNames) {
      // The array is copied, so later changes by the caller do not affect the model.
      this.astrColumnNames = (astrColumnNames == null) ? null : Arrays.copyOf(astrColumnNames, astrColumnNames.length);
   }

   /**
    * Set column names fore this model.
    * @param alColumnNames Array list to fill in the column names.
    */
   public void setColumnNames(final ArrayList<String> alColumnNames) {
      this.astrColumnNames = new String[alColumnNames.size()];
      alColumnNames.toArray(this.astrColumnNames);
   }

}
