package gls.common.report;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import org.jfree.report.function.AbstractFunction;
import org.jfree.ui.Drawable;

public class GLSDrawRoundedRectangle extends AbstractFunction {

   // ID and Version Information:
   // -------------------------------------------------------------------------------
   /** Die Id des Programms */
   static final String DRAWROUNDEDRECTANGLE_ID = "$Id: GLSDrawRoundedRectangle.java 53880 2016-03-14 00:51:02Z devuser $";

   private static final long serialVersionUID = 1L;
   
   /** Der Radius der RundungsEcken des Rechtecks */
   private int iArcW = 10;
   /** Ob ein soildes Rechteck oder ein Rechteck mit Rand gezeichnet */
   private boolean isSolid = true;
   /** Die Rechteckfarbe oder die Farbe der Umrandung, je nach isSolid */
   private Color color = null;
   /** Die Dicke derUmandung*/
   private Float weight = 0.5F;

   public class GLSRoundedRectangle implements Drawable {

      /** Konstruktor */
      public GLSRoundedRectangle () {
         // A null colour is replaced in the enclosing function itself, so getColor returns BLACK
         // after the first getValue.
         if (GLSDrawRoundedRectangle.this.color == null) {
            GLSDrawRoundedRectangle.this.color = Color.BLACK;   
         }
         
      }
      
      @Override
      public void draw(Graphics2D graphics, Rectangle2D bounds) {
         //Parameter
         double dX = bounds.getX();
         double dY = bounds.getY();
         // RoundRectangle2D takes the full width and height of the corner arc, so iArcW 10 gives
         // corners with a radius of 5.
         RoundRectangle2D clsOuter = new RoundRectangle2D.Double(0.0, 0.0, bounds.getWidth(), bounds.getHeight(), GLSDrawRoundedRectangle.this.iArcW, GLSDrawRoundedRectangle.this.iArcW);

         // Drawing uses local coordinates from here on; the shapes start at 0,0.
         graphics.translate(dX, dY);
         graphics.setColor(GLSDrawRoundedRectangle.this.color);
         graphics.fill(clsOuter);

         if (!GLSDrawRoundedRectangle.this.isSolid) {
            // An outline is made by filling the whole shape and then covering the inside with the
            // background colour. The inner shape is inset by weight on every side, so the
            // visible border is weight wide. weight is unboxed here and must not be null when
            // isSolid is false.
            RoundRectangle2D clsInner = new RoundRectangle2D.Double(GLSDrawRoundedRectangle.this.weight, 
                                                                    GLSDrawRoundedRectangle.this.weight, 
                                                                    bounds.getWidth() - 2 * GLSDrawRoundedRectangle.this.weight, 
                                                                    bounds.getHeight() - 2 * GLSDrawRoundedRectangle.this.weight, 
                                                                    GLSDrawRoundedRectangle.this.iArcW, 
                                                                    GLSDrawRoundedRectangle.this.iArcW);
            
            // The inside takes the background of the Graphics2D, not the real page content, so
            // anything drawn under this element gets covered.
            graphics.setColor(graphics.getBackground());
            graphics.fill(clsInner);
         }
      }
   }

   /** Konstruktor */
    public GLSDrawRoundedRectangle() {
    }

   /**
    * returns the function calculated value
    *
    * @return the current image drawable
    */
   @Override
   public Object getValue() {
      return new GLSRoundedRectangle();
   }

   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   public int getArcw() {
      return iArcW;
   }

   public void setArcw(int arcW) {
      this.iArcW = arcW;
   }

   public Color getColor() {
      return color;
   }

   public void setColor(Color color) {
      this.color = color;
   }

   public boolean isSolid() {
      return isSolid;
   }

   public void setSolid(boolean isSolid) {
      this.isSolid = isSolid;
   }

   public Float getWeight() {
      return weight;
   }

   public void setWeight(Float weight) {
      this.weight = weight;
   }

}
