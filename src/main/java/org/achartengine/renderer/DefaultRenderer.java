/*
 * Holds chart-wide display settings (axes, labels, legend, grid, antialiasing, background)
 * together with the per-series renderers. The constructor turns axes, labels, legend and
 * antialiasing on, turns the grid off and makes the axes and label colors light grey. The class
 * has no setters for showAxes, showLabels, showLegend, showGrid or applyBackgroundColor, so those
 * keep the constructor's values. AbstractChart reads isShowLegend(), isApplyBackgroundColor() and
 * the series list while drawing.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Typeface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Series entries are kept in list order; getSeriesRendererAt(int) indexes them and
 * getSeriesRendererCount() counts them.
 */
public class DefaultRenderer implements Serializable
{
   /**
    * Built once when the class loads and shared by every renderer: a serif typeface in normal
    * style.
    */
   public static final Typeface REGULAR_TEXT_FONT = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
   private static Typeface boldTextFont = Typeface.create(Typeface.SERIF, Typeface.BOLD);
   private boolean antialiasing;
   private boolean applyBackgroundColor;
   private boolean showAxes;
   private int backgroundColor;
   private int labelsColor;
   private boolean showLegend;
   private boolean showGrid;
   private int axesColor;
   private boolean showLabels;
   /**
    * The list index is the series index, and drawLegend pairs it with the title at the same index.
    */
   private List<SimpleSeriesRenderer> renderers;

   /**
    * backgroundColor and applyBackgroundColor keep Java's defaults of 0 and false, so
    * isApplyBackgroundColor() starts false.
    */
   public DefaultRenderer() {
      this.showAxes = true;
      this.axesColor = Color.LTGRAY;
      this.showLabels = true;
      this.labelsColor = Color.LTGRAY;
      this.showLegend = true;
      this.showGrid = false;
      this.renderers = new ArrayList<>();
      this.antialiasing = true;
   }

   public final int getLabelsColor() {
      return this.labelsColor;
   }

   public final boolean isShowAxes() {
      return this.showAxes;
   }

   public final boolean isShowLabels() {
      return this.showLabels;
   }

   public final boolean isShowGrid() {
      return this.showGrid;
   }

   public final boolean isShowLegend() {
      return this.showLegend;
   }

   public final boolean isAntialiasing() {
      return this.antialiasing;
   }

   public final void setAntialiasing(boolean antialiasing) {
      this.antialiasing = antialiasing;
   }

   /**
    * An index outside 0 to getSeriesRendererCount() - 1 throws IndexOutOfBoundsException.
    */
   public final SimpleSeriesRenderer getSeriesRendererAt(int index) {
      return this.renderers.get(index);
   }

   public final void addSeriesRenderer(SimpleSeriesRenderer series) {
      // There is no null or duplicate check, so adding one renderer twice makes it count twice.
      this.renderers.add(series);
   }

   public final void setAxesColor(int color) {
      this.axesColor = color;
   }

   public final void setLabelsColor(int color) {
      this.labelsColor = color;
   }

   public final int getSeriesRendererCount() {
      // drawLegend uses series colors only when this count equals the number of titles.
      return this.renderers.size();
   }

   public final int getBackgroundColor() {
      return this.backgroundColor;
   }

   public final boolean isApplyBackgroundColor() {
      return this.applyBackgroundColor;
   }

   public final int getAxesColor() {
      return this.axesColor;
   }
}
