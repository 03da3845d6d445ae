package gls.common.report;

import java.text.DecimalFormat;

import org.jfree.report.Group;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;
import org.jfree.report.states.ReportState;

public class GLSItemCountFunction extends AbstractFunction {

   // ID and Version Information:
   // -------------------------------------------------------------------------------
   /** Die Id des Programms */
   static final String ITEMCOUNT_ID = "$Id: GLSItemCountFunction.java 53880 2016-03-14 00:51:02Z devuser $";

   private static final long serialVersionUID = 1L;
   
  /**
   * The group property.
   */
  public static final String GROUP_PROPERTY = "group";

  /**
   * The field property.
   */
  public static final String FIELD_PROPERTY = "field";

  /**
   * The format property.
   */
  public static final String FORMAT_PROPERTY = "format";

  /** The reporting group. */
  private String strGroup;


  /** The internal counter that stores the number of items for the current group. */
  private int iCount;

  /** The name of the field that is read from the data source. */
  private String strField;
  /** The format that is used, when the items are converted to a string.*/
  private String strFormat;
  /** Flag ob in der Gruppe was ist oder nicht */
  private boolean bShowCounter = true;

  /**
   * Create a new type specific count function.
   */
  public GLSItemCountFunction() {
  }

  /**
   * Creates a new type specific count function.
   *
   * @param strName
   *                  the name of the function as string.
   */
  public GLSItemCountFunction(final String strName) {
    setName(strName);
    this.strField = null;
    this.strFormat = null;
  }

  /**
   * Returns the current number of items, which matched the user criteria. This is always the number of items, or only the number of (not) null values.
   *
   * @return the current score.
   */
  protected int getCount() {
      return this.iCount;
  }

  /**
   * Stores the new count.
   *
   * @param iCount
   *          the new count.
   */
  protected void setCount(final int iCount) {
      this.iCount = iCount;
  }

  /**
   * Report initialisation event. Reset the count.
   *
   * @param event
   *          the event.
   */
  @Override
  public void reportInitialized(final ReportEvent event) {
      setCount(0);
      this.bShowCounter = false;
  }

  /**
   * Returns the group.
   *
   * @return The group.
   */
  public String getGroup() {
    return strGroup;
  }

  /**
   * Sets the specified values as group property.
   *
   * @param strGroupParam
   *                  The property for the function.
   */
  public void setGroup(final String strGroupParam) {
      this.strGroup = strGroupParam;
  }

  /**
   * Returns the field.
   *
   * @return The field.
   */
  public String getField() {
    return this.strField;
  }

  /**
   * Sets the specified values as field property.
   *
   * @param strFieldParam
   *                  The property for the function.
   */
  public void setField(final String strFieldParam) {
      this.strField = strFieldParam;
  }

  /**
   * Returns the formatter.
   *
   * @return The format.
   */
  public String getFormat() {
    return this.strFormat;
  }

  /**
   * Sets the specified values as format property.
   *
   * @param strFormatParam
   *                  The property for the function.
   */
  public void setFormat(final String strFormatParam) {
    this.strFormat = strFormatParam;
  }

  /**
   * Receives notification that a group has started.
   * <P>
   * Reset the count if the configured group starts.</P>
   *
   * @param event
   *      information about the start of the group.
   */
  public void groupStarted(final ReportEvent event) {
    // Without a group the count is reset only at report start and runs over the whole report.
    if (this.strGroup == null) {
        return;
    }

    final ReportState state = event.getState();
    final Group clsGroup = event.getReport().getGroup(state.getCurrentGroupIndex());
    // Only the configured group resets the counter. Starts of other groups keep counting across
    // their boundaries.
    if (this.strGroup.equals(clsGroup.getName()) == true) {
      setCount(0);
      this.bShowCounter = false;
    }
  }

  /**
   * Receives a notification that a row of data is being processed.
   * <P>
   * Calculate the count.</P>
   *
   * @param event
   *      information about the current event.
   */
  public void itemsAdvanced(final ReportEvent event) {
      Object obj;

      // The flag tells whether the group has counted a row; it is reset with the count.
      if (this.strField != null) { // Es wurde ein Feld angegeben
         obj = event.getDataRow().get(this.strField);
         if (obj != null) { // und es hat Inhalt, dann zaehlen
            // Rows whose field value is null are not counted.
            this.iCount += 1;
            this.bShowCounter = true;
         }
      } else { // Kein Feld - dann zaehlen
         this.iCount += 1;
         this.bShowCounter = true;
      }

  }

  /**
   * Returns the current counter formatted with the configured format, or null if nothing is to be shown.
   *
   * @return the formatted count value or null.
   */
  public Object getValue() {

     // A zero count yields null so an empty group prints nothing.
     if (this.iCount == 0) {
        return null;
     }

     if (this.bShowCounter) {
        // Without a format the default locale's number pattern is used. Grouping symbols follow
        // the default locale; in an English locale "#,##0" turns 1234 into "1,234".
        final DecimalFormat dfFormatter = (getFormat() == null) ? new DecimalFormat() : new DecimalFormat(getFormat());

        return dfFormatter.format(this.iCount);
     } else {
        return null;
     }

  }

  public Object clone() throws CloneNotSupportedException {
     return super.clone();
  }
}
