package gls.common.report;

import org.jfree.report.Element;
import org.jfree.report.ReportDefinition;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;
import org.jfree.report.function.FunctionProcessingException;
import org.jfree.report.function.FunctionUtilities;

/**
 * Diese Klasse implementiert eine Funktion, mit der beim Report das Verstecken von Feldern (z.Bsp. der Keystring) in Abhaengigkeit anderer Dateneintraege gesteuert werden kann. Dies wird 
 * bei Eintraegen der Fall sein, in denen hier alle Bspw. Ruecklabel-Eintraege so gesetzt sind dass der Keystring nicht angezeigt werden soll und ein kompletter 
 * Block so nicht angezeigt wird.
 * 
 * <p><b>ACHTUNG:</b> Das Element wird nur im Item-Band des Reports gesucht.</p> 
 * 
 */
public class GLSItemHideFunction extends AbstractFunction {

   // ID and Version Information:
   // -------------------------------------------------------------------------------
   /** Die Id des Programms */
   static final String ITEMHIDE_ID = "$Id: GLSItemHideFunction.java 53880 2016-03-14 00:51:02Z devuser $";

   private static final long serialVersionUID = 1L;

   private boolean bValue = false;
   private String strElement = "";
   private String strField = "";
   private String strHide = "";
   private String strShowIfFound = "";

   /** Konstruktor */
   public GLSItemHideFunction() {
      super();

   }

   /**
    * Prueft die Properties, sobald der Report startet.
    *
    * @param event was happened ?
    */
   @Override
   public void reportInitialized(final ReportEvent event) {
      initialize();
   }

   /**
    * Diese Funktion ueberprueft, ob der Feldwert einem der Hide-Strings entspricht, und setzt danach die Sichtbarkeit des
    * ueber den Namen im Item-Band identifizierten Elements.
    * 
    * @param event was happened ?
    */
   public void itemsAdvanced(final ReportEvent event) {
      final ReportDefinition rdef = event.getReport();
      Element elem = FunctionUtilities.findElement(rdef.getItemBand(), getElement());
      boolean bMatchHidestr = false;

      // Fallback search over the direct children of the item band, comparing their names with the
      // configured element name. Every child must have a non-null name.
      if (elem == null) {
         // Element nicht gefunden - direkt unter den Elementen des Item-Bands nach dem Namen suchen
         String strElemName = ""; // ein leeren String gibt keine Treffer
         for (int i = 0; i < rdef.getItemBand().getElementCount(); i++) {
            strElemName = event.getReport().getItemBand().getElement(i).getName();
            if ( strElemName.equals(this.strElement) ) {
               elem = event.getReport().getItemBand().getElement(i); // Element gefunden
               break; // Ende der Elementschleife
            }
         }
      }

      if (getHidestring().indexOf(',') != -1) { // Es wurde mehr als ein Suchstring angegeben
         // Parts are not trimmed: "A, B" yields "A" and " B", and the value "B" does not match the
         // second. Trailing empty parts are dropped by split, so "A," only checks "A".
         String[] arrHidestrings = getHidestring().split(",");

         for (String strHideStr : arrHidestrings) {
            // The row value is compared with equals against each String, so a non-String value
            // such as an Integer never matches. A null row value throws.
            if (event.getDataRow().get(getField()).equals(strHideStr) == true) {
               bMatchHidestr = true;
               break;
            }
         }

      } else {
         // With one hide string the whole text is compared, so an empty hide string matches only
         // an empty value.
         bMatchHidestr = event.getDataRow().get(getField()).equals(getHidestring());
      }

      if (bMatchHidestr) { // Treffer wurde gefunden
         // Only exactly "Y" shows the element on a match and hides it otherwise. Any other value,
         // such as "N", "y" or "", inverts this.
         bValue = "Y".equals(this.strShowIfFound);

      } else {
         bValue = "Y".equals(this.strShowIfFound) == false;

      }
      // Solange, wie Elemente hier nicht gefunden werden, koennen Status gar nicht gesetzt werden
      if ( elem != null ) {
         // Visibility is set on the shared element definition and stays until the next row sets it
         // again.
         elem.setVisible(bValue); // Sichtbarkeitsflag setzen
      }

   }

   /**
    * Get element name
    * @return element name
    */
   public String getElement() {
      return this.strElement;
   }

   /**
    * Set element name
    * @param name element name
    */
   public void setElement(final String name) {
      this.strElement = name;
   }

   /**
    * Get field name
    * @return field name
    */
   public String getField() {
      return this.strField;
   }

   /**
    * Set field name
    * @param field field name
    */
   public void setField(final String field) {
      this.strField = field;
   }

   /**
    * Get hidestring
    * @return hidestring
    */
   public String getHidestring() {
      return this.strHide;
   }

   /**
    * Set needed hidestring.
    * @param hide hidestring
    */
   public void setHidestring(final String hide) {
      this.strHide = hide;
   }

   /**
    * Get show if found "Y" or "N".
    * @return show if found
    */
   public String getShowiffound() {
      return strShowIfFound;
   }

   /**
    * Set show if found "Y" or "N".
    * @param showIfFound show if found
    */
   public void setShowiffound(final String showIfFound) {
      this.strShowIfFound = showIfFound;
   }

   /**
    * Returns the function's value.
    *
    * @return the value.
    */
   public Object getValue() {
      return bValue;

   }

   /**
    * Initial the function.
    *
    * @exception FunctionProcessingException theexception.
    */
   public void initialize() throws FunctionProcessingException {
      // The fields start as "", so these checks only fail if a property was explicitly set to
      // null.
      if (this.strField == null) {
         throw new FunctionProcessingException("No Such Property: field");
      }
      if (this.strElement == null) {
         throw new FunctionProcessingException("No Such Property: element");
      }
      if (this.strHide == null) {
         throw new FunctionProcessingException("No Such Property: hidestring");
      }

      if (this.strShowIfFound == null) {
         setShowiffound("Y");
      }
   }

   /**
    * Clones the function.
    * @return the clone of the function.
    * @throws CloneNotSupportedException
    *           if cloning of the function is not supported.
    */
   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }
}
