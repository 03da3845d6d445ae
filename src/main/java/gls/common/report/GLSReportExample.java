package gls.common.report;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import org.jfree.report.Band;
import org.jfree.report.Element;
import org.jfree.report.Group;
import org.jfree.report.JFreeReport;
import org.jfree.report.JFreeReportBoot;
import org.jfree.report.ResourceBundleFactory;
import org.jfree.report.elementfactory.DrawableFieldElementFactory;
import org.jfree.report.elementfactory.ElementFactory;
import org.jfree.report.elementfactory.LabelElementFactory;
import org.jfree.report.elementfactory.TextFieldElementFactory;
import org.jfree.report.modules.output.pageable.pdf.PDFReportUtil;
import org.jfree.report.layout.StaticLayoutManager;
import org.jfree.ui.FloatDimension;

/**
 * Example that does the host's part: boots JFreeReport, fills and logs a GLSReportTableModel, and
 * writes a PDF report that uses all five report functions of this library.
 */
public class GLSReportExample {

   /** Name of the report's resource bundle, shipped beside this class. */
   public static final String BUNDLE_NAME = "gls.common.report.GLSReportExample";

   /**
    * Resource bundle factory that answers a null name, as GLSDrawRotatedText asks for, with the
    * report's own bundle.
    */
   public static class GLSBundleFactory implements ResourceBundleFactory {
      private static final long serialVersionUID = 1L;

      /** @return the default locale */
      @Override
      public Locale getLocale() {
         return Locale.getDefault();
      }

      /**
       * @param strName bundle name, or null for the report's bundle
       * @return the bundle
       */
      @Override
      public ResourceBundle getResourceBundle(final String strName) {
         return ResourceBundle.getBundle(strName == null ? BUNDLE_NAME : strName, getLocale());
      }
   }

   /**
    * Starts the example.
    * @param astrArgs the PDF path, default target/GLSReportExample.pdf
    * @throws Exception if the report cannot be written
    */
   public static void main(final String[] astrArgs) throws Exception {
      JFreeReportBoot.getInstance().start();

      final GLSReportTableModel clsModel = createModel();
      new GLSTablePrinter(GLSTablePrinter.INFO_LEVEL).printTable(clsModel, 12, 4, "Parcels");

      final String strPath = (astrArgs.length > 0) ? astrArgs[0] : "target/GLSReportExample.pdf";
      if (!PDFReportUtil.createPDF(createReport(clsModel), strPath)) {
         throw new IllegalStateException("PDF not written: " + strPath);
      }
      System.out.println("PDF written: " + strPath);
   }

   /**
    * Fills the example data: two depots, each with parcels of one section.
    * @return the report data
    */
   public static GLSReportTableModel createModel() {
      final GLSReportTableModel clsModel = new GLSReportTableModel();
      clsModel.setColumnNames(new String[] {"Depot", "Section", "Parcel", "Status", "Signed"});
      clsModel.add(Arrays.<Object>asList("Berlin", "A", "P-100", "OK", "Meier"));
      clsModel.add(Arrays.<Object>asList("Berlin", "A", "P-101", "RETURN", null));
      clsModel.add(Arrays.<Object>asList("Berlin", "A", "P-102", "OK", "Schulz"));
      clsModel.add(Arrays.<Object>asList("Hamburg", "B", "P-200", "OK", null));
      clsModel.add(Arrays.<Object>asList("Hamburg", "B", "P-201", "OK", "Weber"));
      return clsModel;
   }

   /**
    * Builds the report: one group per depot, a section band per section value in the group header,
    * item band and group footer.
    * @param clsModel the report data
    * @return the report
    */
   public static JFreeReport createReport(final GLSReportTableModel clsModel) {
      final JFreeReport clsReport = new JFreeReport();
      clsReport.setData(clsModel);
      clsReport.setResourceBundleFactory(new GLSBundleFactory());

      final Group clsGroup = new Group();
      clsGroup.setName("depot");
      clsGroup.addField("Depot");
      for (String strSection : new String[] {"A", "B"}) {
         final Band bndHeader = section(strSection + "-header", 20);
         bndHeader.addElement(label("Depot with section " + strSection, 0, 0, 300));
         clsGroup.getHeader().addElement(bndHeader);

         final Band bndItem = section(strSection + "-item", 60);
         bndItem.addElement(field("Parcel", 0, 0, 80));
         bndItem.addElement(drawable("rotated", 90, 0, 20, 60));
         bndItem.addElement(drawable("rotatedLabel", 120, 0, 20, 60));
         bndItem.addElement(drawable((strSection.equals("A")) ? "solidBox" : "outlineBox", 160, 5, 80, 40));
         if (strSection.equals("A")) {
            final Element eltStatus = field("Status", 260, 0, 80);
            eltStatus.setName("status");
            bndItem.addElement(eltStatus);
         }
         clsReport.getItemBand().addElement(bndItem);

         final Band bndFooter = section(strSection + "-footer", 20);
         bndFooter.addElement(label("Signed in section " + strSection + ":", 0, 0, 200));
         bndFooter.addElement(field("count", 200, 0, 100));
         clsGroup.getFooter().addElement(bndFooter);
      }
      clsReport.addGroup(clsGroup);

      final GLSItemCountFunction fnCount = new GLSItemCountFunction("count");
      fnCount.setGroup("depot");
      fnCount.setField("Signed");
      fnCount.setFormat("#,##0 parcels");
      clsReport.addExpression(fnCount);

      final GLSItemHideFunction fnHide = new GLSItemHideFunction();
      fnHide.setName("hideReturns");
      fnHide.setElement("status");
      fnHide.setField("Status");
      fnHide.setHidestring("RETURN");
      fnHide.setShowiffound("N");
      clsReport.addExpression(fnHide);

      final GLSShowSectionsFunction fnSections = new GLSShowSectionsFunction();
      fnSections.setName("sections");
      fnSections.setGroup("depot");
      fnSections.setField("Section");
      clsReport.addExpression(fnSections);

      final GLSDrawRotatedText fnRotated = new GLSDrawRotatedText();
      fnRotated.setName("rotated");
      fnRotated.setFieldname("Parcel");
      clsReport.addExpression(fnRotated);

      final GLSDrawRotatedText fnRotatedLabel = new GLSDrawRotatedText();
      fnRotatedLabel.setName("rotatedLabel");
      fnRotatedLabel.setResourcekey("label.parcel");
      fnRotatedLabel.setFsbold(true);
      clsReport.addExpression(fnRotatedLabel);

      final GLSDrawRoundedRectangle fnSolid = new GLSDrawRoundedRectangle();
      fnSolid.setName("solidBox");
      fnSolid.setColor(Color.BLUE);
      clsReport.addExpression(fnSolid);

      final GLSDrawRoundedRectangle fnOutline = new GLSDrawRoundedRectangle();
      fnOutline.setName("outlineBox");
      fnOutline.setSolid(false);
      fnOutline.setWeight(4F);
      clsReport.addExpression(fnOutline);
      return clsReport;
   }

   /** A named band placed at the left edge, used as one section of a band. */
   private static Band section(final String strName, final float fHeight) {
      final Band bndSection = new Band();
      bndSection.setName(strName);
      bndSection.getStyle().setStyleProperty(StaticLayoutManager.ABSOLUTE_POS, new Point2D.Float(0, 0));
      bndSection.setMinimumSize(new FloatDimension(400, fHeight));
      return bndSection;
   }

   /** A fixed text. */
   private static Element label(final String strText, final float fX, final float fY, final float fWidth) {
      final LabelElementFactory clsFactory = new LabelElementFactory();
      clsFactory.setText(strText);
      return place(clsFactory, fX, fY, fWidth, 12);
   }

   /** A text field bound to a column or a function. */
   private static Element field(final String strField, final float fX, final float fY, final float fWidth) {
      final TextFieldElementFactory clsFactory = new TextFieldElementFactory();
      clsFactory.setFieldname(strField);
      return place(clsFactory, fX, fY, fWidth, 12);
   }

   /** A drawable field; it needs a preferred size too, or it is laid out empty. */
   private static Element drawable(final String strField, final float fX, final float fY, final float fWidth, final float fHeight) {
      final DrawableFieldElementFactory clsFactory = new DrawableFieldElementFactory();
      clsFactory.setFieldname(strField);
      clsFactory.setPreferredSize(new FloatDimension(fWidth, fHeight));
      return place(clsFactory, fX, fY, fWidth, fHeight);
   }

   /** Positions and sizes the element of a factory. */
   private static Element place(final ElementFactory clsFactory, final float fX, final float fY, final float fWidth, final float fHeight) {
      clsFactory.setAbsolutePosition(new Point2D.Float(fX, fY));
      clsFactory.setMinimumSize(new FloatDimension(fWidth, fHeight));
      return clsFactory.createElement();
   }
}
