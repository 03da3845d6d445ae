package gls.common.report;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Locale;
import java.util.ResourceBundle;

import org.jfree.report.ResourceBundleFactory;
import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;
import org.jfree.ui.Drawable;

/**
 * Report function whose value is a drawable that prints a text turned by a fixed 90 degrees inside
 * the element bounds.
 */
public class GLSDrawRotatedText extends AbstractFunction {

   // ID and Version Information:
   // -------------------------------------------------------------------------------
   /** Die Id des Programms */
   static final String DRAWROTATEDTEXT_ID = "$Id: GLSDrawRotatedText.java 53880 2016-03-14 00:51:02Z devuser $";

   private static final long serialVersionUID = 1L;

   /**
    * Drawable, das den Text gedreht in die Elementgrenzen zeichnet.
    */
   public class RotatedTextDrawable implements Drawable {
      private String strText = "";
      private String strFontName = "";
      private int iRotate = 0;
      private int iFontSize = -1;
      private boolean bFontStyleBold = false;
      private boolean bFontStyleItalic = false;


      /** Konstruktor */
      public RotatedTextDrawable(String strText, int iRotate, int iFontSize, String strFontName, boolean bBold, boolean bItalic) {
         this.strText = strText;
         this.iRotate = iRotate;
         this.iFontSize = iFontSize;
         this.bFontStyleBold = bBold;
         this.bFontStyleItalic = bItalic;
         this.strFontName = strFontName;
      }

      @Override
      public void draw(Graphics2D clsGraphics, Rectangle2D clsBounds) {
         //Parameter
         double dX = clsBounds.getX();
         double dY = clsBounds.getY();
         double dRotateRadiant = Math.toRadians(iRotate);
         int iFontStyle = 0;
         Font clsFont = clsGraphics.getFont();

         // ggf. Default-Schriftgroesse ermitteln
         if ( iFontSize == -1 ) {
            // This writes back into the field, so the font size of the first draw call is kept for
            // every later call on this drawable.
            iFontSize = clsFont.getSize();
         }

         if (bFontStyleBold) {
            // BOLD and ITALIC are distinct bits (1 and 2), so adding both gives 3, the same as
            // BOLD | ITALIC.
            iFontStyle = iFontStyle + Font.BOLD;
         }

         if (bFontStyleItalic) {
            iFontStyle = iFontStyle + Font.ITALIC;
         }

         Font clsNewFont = new Font(strFontName, iFontStyle, iFontSize);
         clsGraphics.setFont(clsNewFont);

         //Text-Rotate
         clsGraphics.setPaint(Color.BLACK);
         clsGraphics.translate(dX, dY);
         // The rotation applies after the translation, so it turns around the top-left corner of
         // the bounds, not the page origin.
         clsGraphics.transform(AffineTransform.getRotateInstance(dRotateRadiant));
         // The baseline is raised by the descent so descenders end at the origin. At 90 degrees
         // local (x, y) maps to (-y, x), so the glyphs extend to the right of the left edge and
         // the text reads downward from the top-left corner.
         clsGraphics.drawString(strText, 0, -clsGraphics.getFontMetrics().getDescent());

      }
   }

   /** The fieldname or property name. */
   private String strFieldName = "";
   private String strTextToRotate = "";

   private String strResourceKey = "";
   private String strFontName = "";
   private static final int DEFAULT_ROTATE = 90;
   private int iFontSize = -1;
   private boolean bFontStyleBold = false;
   private boolean bFontStyleItalic = false;

   private Locale locLocale = null;
   private ResourceBundleFactory clsRBF = null;

   /** Konstruktor */
   public GLSDrawRotatedText() {
   }

   /**
    * Handle the Function execution. This implementation sets the structure value for the function,
    * it does the whole function work. <P>
    *
    *
    * @param event
    *          rereference to a report event
    */
   public void itemsAdvanced(final ReportEvent event) {
      Object obj;

      // Text source order: a field value is read first, then a resource key overrides it. With
      // neither set, the text property stays; only a null text becomes the resource key value.
      if ((null != strFieldName) && !strFieldName.isEmpty()) {
         obj = event.getDataRow().get(strFieldName);
         if (obj != null) {
            strTextToRotate = obj.toString();
         } else {
            strTextToRotate = "";
         }
      }

      if ((null != strResourceKey) && !strResourceKey.isEmpty()) {
         // Get resource bundle entries.
         this.clsRBF = event.getReport().getResourceBundleFactory();

         this.locLocale = this.clsRBF.getLocale();
         if (this.locLocale == null) {
            this.locLocale = Locale.getDefault();
         }
         final ResourceBundle clsBundle = this.clsRBF.getResourceBundle(null);

         // A key missing from the bundle shows the key itself, so an untranslated label still
         // prints something readable.
         if ( clsBundle.containsKey(strResourceKey) ) {
            strTextToRotate = clsBundle.getString(strResourceKey);
            if ( strTextToRotate == null ) {
               strTextToRotate = strResourceKey;
            }
         } else {
            strTextToRotate = strResourceKey; // Wenn kein Treffer steht im Spalten-Key der Text

         }

      } else if (((null == strFieldName) || strFieldName.isEmpty()) && (null == strTextToRotate)) {
         strTextToRotate = strResourceKey; // Wenn kein Treffer steht im Spalten-Key der Text

      }

   }

   /**
    * returns the function calculated value, which used to be the value of the current value of the
    * datasource column.
    *
    * @return the current value of the chosen data source column
    */
   @Override
   public Object getValue() {
      // A new drawable is built on each call, so it holds the property values of that moment. The
      // rotation always comes from DEFAULT_ROTATE, not from a property.
      return new RotatedTextDrawable (strTextToRotate, DEFAULT_ROTATE, iFontSize, strFontName, bFontStyleBold, bFontStyleItalic);
   }

   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   public String getFieldname() {
      return strFieldName;
   }

   public void setFieldname(String strField) {
      this.strFieldName = strField;
   }

   public String getText() {
      return strTextToRotate;
   }

   public void setText(String strTextToRotate) {
      this.strTextToRotate = strTextToRotate;
   }

   public boolean isFsbold() {
      return bFontStyleBold;
   }

   public void setFsbold(boolean bBold) {
      this.bFontStyleBold = bBold;
   }

   public boolean isFsitalic() {
      return bFontStyleItalic;
   }

   public void setFsitalic(boolean bItalic) {
      this.bFontStyleItalic = bItalic;
   }

   public int getFontsize() {
      return iFontSize;
   }

   public void setFontsize(int iSize) {
      this.iFontSize = iSize;
   }


   public String getResourcekey() {
      return strResourceKey;
   }

   public void setResourcekey(String strResourceKey) {
      this.strResourceKey = strResourceKey;
   }

   public String getFontname() {
      return strFontName;
   }

   public void setFontname(String strFontName) {
      this.strFontName = strFontName;
   }

}
