/*
 * Runs the example report through JFreeReport's plain-text output and checks the printed lines,
 * and records expression values at the end of each depot group so that drawables taken from a real
 * run can be compared pixel by pixel with ones built directly. The helper lines() renders a report
 * to a temporary file and normalises it, and items() narrows that to the item rows. capture() adds
 * a GLSCaptureFunction, which fills a map supplied by the caller, and then renders the report only
 * to run it. The @BeforeClass boot must run before any report is processed.
 */
package gls.common.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.report.Group;
import org.jfree.report.JFreeReport;
import org.jfree.report.JFreeReportBoot;
import org.jfree.report.ReportEventException;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;
import org.jfree.report.modules.output.pageable.plaintext.PlainTextReportUtil;
import org.jfree.ui.Drawable;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the report functions inside the example's report, processed by JFreeReport.
 */
public class GLSReportFunctionsTest {

   /** Keeps the value of one expression as it stands at the end of each depot group. */
   public static class GLSCaptureFunction extends AbstractFunction {
      private static final long serialVersionUID = 1L;
      private final String strSource;
      /**
       * The caller owns this map and reads it after the run. It is keyed by the Depot value, so a
       * later group with the same depot would overwrite the earlier entry.
       */
      private final Map<Object, Object> mapValues;

      GLSCaptureFunction(final String strSource, final Map<Object, Object> mapValues) {
         this.strSource = strSource;
         this.mapValues = mapValues;
      }

      /**
       * At the end of a group the data row still holds the last row of that group. For Berlin
       * (P-100 to P-102) the stored "rotated" value is therefore the drawable for P-102.
       */
      @Override
      public void groupFinished(final ReportEvent event) {
         this.mapValues.put(event.getDataRow().get("Depot"), event.getDataRow().get(this.strSource));
      }

      @Override
      public Object getValue() {
         // The function only records values, so it puts no value of its own into the data row.
         return null;
      }
   }

   @BeforeClass
   public static void boot() {
      // Boots JFreeReport once for the class, before any test builds or processes a report.
      JFreeReportBoot.getInstance().start();
   }

   /** The example's report on the example's data. */
   private static JFreeReport example() {
      // Builds a new report on each call, because tests change expressions and capture() adds one,
      // and a shared report would carry those changes into other tests.
      return GLSReportExample.createReport(GLSReportExample.createModel());
   }

   /** The report as plain text, one entry a non-empty line, runs of spaces folded. */
   private static List<String> lines(final JFreeReport clsReport) throws Exception {
      final File fileOut = File.createTempFile("report", ".txt");
      fileOut.deleteOnExit();
      PlainTextReportUtil.createTextFile(clsReport, fileOut.getPath());
      final List<String> aLines = new ArrayList<String>();
      for (String strLine : Files.readAllLines(fileOut.toPath())) {
         // Drops blank lines, trims each line and folds runs of spaces. This makes the checks
         // independent of column positions: "P-100      OK" becomes "P-100 OK".
         if (!strLine.trim().isEmpty()) {
            aLines.add(strLine.trim().replaceAll(" +", " "));
         }
      }
      return aLines;
   }

   /** The item lines of the report. */
   private static List<String> items(final JFreeReport clsReport) throws Exception {
      final List<String> aItems = new ArrayList<String>();
      for (String strLine : lines(clsReport)) {
         // Every parcel id in the example data starts with "P-", while header and footer lines
         // start with words.
         if (strLine.startsWith("P-")) {
            aItems.add(strLine);
         }
      }
      return aItems;
   }

   /** The value of an expression of the example report at the end of each depot. */
   private static Map<Object, Object> capture(final JFreeReport clsReport, final String strSource) throws Exception {
      final Map<Object, Object> mapValues = new HashMap<Object, Object>();
      final GLSCaptureFunction fnCapture = new GLSCaptureFunction(strSource, mapValues);
      fnCapture.setName("capture");
      clsReport.addExpression(fnCapture);
      // The text is discarded; the report is run only so that groupFinished fills mapValues.
      lines(clsReport);
      return mapValues;
   }

   /** Draws a drawable on a white 80x60 image. */
   private static BufferedImage draw(final Object objDrawable) {
      // A TYPE_INT_RGB image starts out black. Without the clearRect, pixels that are not painted
      // would read as black and the white checks would fail.
      final BufferedImage imgOut = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
      final Graphics2D clsGraphics = imgOut.createGraphics();
      clsGraphics.setBackground(Color.WHITE);
      clsGraphics.clearRect(0, 0, 80, 60);
      ((Drawable) objDrawable).draw(clsGraphics, new Rectangle2D.Double(0, 0, 80, 60));
      clsGraphics.dispose();
      return imgOut;
   }

   private static void assertSameImage(final BufferedImage imgExpected, final BufferedImage imgActual) {
      // Both images come from draw(), so both are 80x60. The message names the first pixel that
      // differs.
      for (int iX = 0; iX < imgExpected.getWidth(); iX++) {
         for (int iY = 0; iY < imgExpected.getHeight(); iY++) {
            assertEquals("pixel " + iX + "/" + iY, imgExpected.getRGB(iX, iY), imgActual.getRGB(iX, iY));
         }
      }
   }

   @Test
   public void exampleReportShowsCountsSectionsAndHiddenStatus() throws Exception {
      // Berlin shows only section A and Hamburg only section B. P-101's RETURN status is hidden,
      // and section B has no status field. The footers count non-null Signed values with the
      // "#,##0 parcels" format: Berlin has 2 of 3 and Hamburg 1 of 2.
      assertEquals(Arrays.asList("Depot with section A", "P-100 OK", "P-101", "P-102 OK", "Signed in section A: 2 parcels",
            "Depot with section B", "P-200", "P-201", "Signed in section B: 1 parcels"),
            lines(example()));
   }

   @Test
   public void countIsNotResetByAnotherGroup() throws Exception {
      final GLSReportTableModel clsModel = new GLSReportTableModel();
      clsModel.setColumnNames(new String[] {"Depot", "Section", "Parcel", "Status", "Signed"});
      clsModel.add(Arrays.<Object>asList("Berlin", "A", "P-100", "OK", "Meier"));
      clsModel.add(Arrays.<Object>asList("Berlin", "B", "P-101", "OK", "Schulz"));
      final JFreeReport clsReport = GLSReportExample.createReport(clsModel);
      // Adds an inner group on Depot and Section, so Berlin's two rows end a section group in
      // between. The depot count must still reach 2 by the depot footer.
      final Group clsSection = new Group();
      clsSection.setName("section");
      clsSection.addField("Depot");
      clsSection.addField("Section");
      clsReport.addGroup(clsSection);
      assertTrue(lines(clsReport).contains("Signed in section A: 2 parcels"));
   }

   @Test
   public void countShowsWithoutFieldWithoutFormatAndAfterNullLastRow() throws Exception {
      JFreeReport clsReport = example();
      ((GLSItemCountFunction) clsReport.getExpressions().get("count")).setField(null);
      assertTrue(lines(clsReport).contains("Signed in section A: 3 parcels"));

      clsReport = example();
      ((GLSItemCountFunction) clsReport.getExpressions().get("count")).setFormat(null);
      // With no format the bare number is printed.
      assertTrue(lines(clsReport).contains("Signed in section B: 1"));

      final GLSReportTableModel clsModel = new GLSReportTableModel();
      clsModel.setColumnNames(new String[] {"Depot", "Section", "Parcel", "Status", "Signed"});
      clsModel.add(Arrays.<Object>asList("Berlin", "A", "P-100", "OK", "Meier"));
      // The last row of the group has a null Signed value, but the footer must still show the
      // count of 1 from the earlier row.
      clsModel.add(Arrays.<Object>asList("Berlin", "A", "P-101", "OK", null));
      assertTrue(lines(GLSReportExample.createReport(clsModel)).contains("Signed in section A: 1 parcels"));
   }

   @Test
   public void hideShowsOnMatchForSeveralStringsAndForNullShowiffound() throws Exception {
      // The cases are a comma-separated list with "Y" and a single string with null showiffound.
      // Both are expected to reverse the example's "N": the status shows only on the RETURN row.
      for (String[] aCase : new String[][] {{"LOST,RETURN", "Y"}, {"RETURN", null}}) {
         final JFreeReport clsReport = example();
         final GLSItemHideFunction fnHide = (GLSItemHideFunction) clsReport.getExpressions().get("hideReturns");
         fnHide.setHidestring(aCase[0]);
         fnHide.setShowiffound(aCase[1]);
         assertEquals(aCase[0], Arrays.asList("P-100", "P-101 RETURN", "P-102", "P-200", "P-201"), items(clsReport));
      }
   }

   @Test
   public void hideWithoutFieldStopsTheReport() throws Exception {
      final JFreeReport clsReport = example();
      ((GLSItemHideFunction) clsReport.getExpressions().get("hideReturns")).setField(null);
      try {
         lines(clsReport);
         fail("report ran without field");
      } catch (ReportEventException e) {
         // The missing field surfaces as the first child exception of the ReportEventException,
         // with exactly this message.
         assertEquals("No Such Property: field", ((Exception) e.getChildExceptions().get(0)).getMessage());
      }
   }

   @Test
   public void rotatedTextComesFromFieldOrBundleAndIsTurned() throws Exception {
      // fnPlain serves only as the outer instance for the inner RotatedTextDrawable class.
      final GLSDrawRotatedText fnPlain = new GLSDrawRotatedText();
      assertSameImage(draw(fnPlain.new RotatedTextDrawable("P-102", 90, -1, "", false, false)),
            draw(capture(example(), "rotated").get("Berlin")));

      final BufferedImage imgLabel = draw(capture(example(), "rotatedLabel").get("Berlin"));
      // The text comes from the bundle key label.parcel, which GLSBundleFactory resolves through
      // the null bundle name. Compared with the plain case, only the fifth argument differs,
      // matching setFsbold(true) on rotatedLabel.
      assertSameImage(draw(fnPlain.new RotatedTextDrawable("Parcel", 90, -1, "", true, false)), imgLabel);

      final JFreeReport clsMissing = example();
      ((GLSDrawRotatedText) clsMissing.getExpressions().get("rotatedLabel")).setResourcekey("label.missing");
      // A key that is missing from the bundle is expected to be drawn as the key text itself.
      assertSameImage(draw(fnPlain.new RotatedTextDrawable("label.missing", 90, -1, "", true, false)),
            draw(capture(clsMissing, "rotatedLabel").get("Berlin")));

      final JFreeReport clsText = example();
      final GLSDrawRotatedText fnText = (GLSDrawRotatedText) clsText.getExpressions().get("rotated");
      // With no fieldname set, the fixed text set by setText is drawn instead.
      fnText.setFieldname(null);
      fnText.setText("Fixed");
      assertSameImage(draw(fnPlain.new RotatedTextDrawable("Fixed", 90, -1, "", false, false)),
            draw(capture(clsText, "rotated").get("Berlin")));

      // Turned: the ink of "Parcel" is taller than wide.
      int iMinX = 80, iMaxX = -1, iMinY = 60, iMaxY = -1;
      // The start values lie outside the 80x60 image, so the first ink pixel found sets all four
      // bounds.
      for (int iX = 0; iX < 80; iX++) {
         for (int iY = 0; iY < 60; iY++) {
            if (imgLabel.getRGB(iX, iY) != Color.WHITE.getRGB()) {
               iMinX = Math.min(iMinX, iX);
               iMaxX = Math.max(iMaxX, iX);
               iMinY = Math.min(iMinY, iY);
               iMaxY = Math.max(iMaxY, iY);
            }
         }
      }
      // The ink's height must exceed twice its width, which the same text drawn horizontally would
      // not do.
      assertTrue("ink " + iMinX + "-" + iMaxX + " x " + iMinY + "-" + iMaxY, iMaxY - iMinY > 2 * (iMaxX - iMinX));
   }

   @Test
   public void roundedRectangleSolidOrOutlined() throws Exception {
      final Map<Object, Object> mapSolid = capture(example(), "solidBox");
      final BufferedImage imgSolid = draw(mapSolid.get("Berlin"));
      // The centre (40,30) and the middle of the top edge (40,0) are both inside a filled box.
      assertEquals(Color.BLUE.getRGB(), imgSolid.getRGB(40, 30));
      assertEquals(Color.BLUE.getRGB(), imgSolid.getRGB(40, 0));
      // The rounded corner leaves pixel (0,0) unpainted, so it stays white.
      assertEquals("rounded corner", Color.WHITE.getRGB(), imgSolid.getRGB(0, 0));

      // The outlined box has no colour set, so its border is black.
      final Map<Object, Object> mapOutline = capture(example(), "outlineBox");
      // The outline box is placed only in section B, which is the section shown for Hamburg.
      final BufferedImage imgOutline = draw(mapOutline.get("Hamburg"));
      assertEquals(Color.BLACK.getRGB(), imgOutline.getRGB(40, 0));
      // Only the border is painted, so the centre keeps the white background.
      assertEquals(Color.WHITE.getRGB(), imgOutline.getRGB(40, 30));
   }
}
