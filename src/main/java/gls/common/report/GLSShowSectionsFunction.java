package gls.common.report;

import org.jfree.report.Band;
import org.jfree.report.Element;
import org.jfree.report.Group;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;
import org.jfree.report.function.FunctionUtilities;

/**
 * Diese Klasse erlaubt die Freigabe einer speziellen Sektion, wenn eine bestimmter Key gefunden wird. In den Reportdeklarationsdaten muss natuerlich eine Sektion 'Keyname' existieren
 * und im Datenfeld der Schluesselbegriff auftreten.
 *
 */
public class GLSShowSectionsFunction extends AbstractFunction {

   // ID and Version Information:
   // -------------------------------------------------------------------------------
   /** Die Id des Programms */
   static final String SHOWSECTIONS_ID = "$Id: GLSShowSectionsFunction.java 53880 2016-03-14 00:51:02Z devuser $";

   private static final long serialVersionUID = 1L;
   private String strGroup;
   private String strField;

   /**
    * Stellt den Sichtbarkeitsstatus nach jeder Datengruppe oder auch vor dem Start der ersten Datengruppe immer wieder her (z.B. jedes Mal beim Wechsel der Artikelnummer
    * oder bei jeder Rechnung!)
    * @param evtReportEvent Reporteventhandle
    */
   @Override
   public void groupStarted(final ReportEvent evtReportEvent) {
      // Acts only on starts of the configured group; other groups leave the current visibility
      // unchanged.
      if (!FunctionUtilities.isDefinedGroup(this.strGroup, evtReportEvent)) {
         return;
      }
      final Group grpCurrentGroup = FunctionUtilities.getCurrentGroup(evtReportEvent);

      //hole Values
      final String strSection = evtReportEvent.getDataRow().get(strField).toString();
      // The field value selects elements by suffix, e.g. section "A" shows "A-item", "A-header"
      // and "A-footer". The field must be non-null at each group start, otherwise toString throws.
      final String strItemBandName = strSection + "-item";
      final String strGroupHeaderName = strSection + "-header";
      final String strGroupFooterName = strSection + "-footer";

      // The item band is shared by all groups, so its choice stays in force until this group
      // starts again.
      enableSingleElement(evtReportEvent.getReport().getItemBand(), strItemBandName);
      enableSingleElement(grpCurrentGroup.getHeader(), strGroupHeaderName);
      enableSingleElement(grpCurrentGroup.getFooter(), strGroupFooterName);
   }

   /**
    * Macht das Bandelement mit dem angegebenen Namen sichtbar und versteckt alle anderen Elemente des Bands.
    */
   private void enableSingleElement(Band bndParent, String strElementName) {
      // Only direct children of the band are checked. Every child must have a non-null name. If no
      // child has the name, all of them are hidden; if several share it, all of them are shown.
      final Element[] aElements = bndParent.getElementArray();
      Element eltElement = null;
      for (int iIndex = 0; iIndex < aElements.length; iIndex++) {
         eltElement = aElements[iIndex];
         if (eltElement.getName().equals(strElementName)) {
            eltElement.setVisible(true);
         } else {
            eltElement.setVisible(false);
         }
      }
   }

   @Override
   public Object getValue() {
      // Works only through its side effects on element visibility, so it provides no value.
      return null;
   }

   /**
    * Liest den Wert aus dem Feld in Property aus.
    * @return Name des Feldes
    */
   public String getField() {
      return strField;
   }

   /**
    * Aendert die Propertyeinstellung fuer den Begriff, der den Filter im Batch steuert und beim Austausch der Einzelgroup hilft.
    * @param str Name des Feldes
    */
   public void setField(final String str) {
      this.strField = str;
   }

   /**
    * Liest den Wert aus der Gruppe im Property aus.
    * @return Name der Gruppe
    */
   public String getGroup() {
      return this.strGroup;
   }

   /**
    * Aendert die Property Gruppe
    * @param str Name der Gruppe
    */
   public void setGroup(final String str) {
      this.strGroup = str;
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

}
