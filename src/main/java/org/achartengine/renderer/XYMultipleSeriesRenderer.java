/*
 * Adds XY chart settings to the shared display settings: orientation, axis bounds, label counts,
 * titles, x text labels and a flag for showing values. AbstractChart counts a renderer as vertical
 * only when it is this type and getOrientation() is VERTICAL. In that case the legend wraps and
 * cuts text against the chart width instead of the right edge.
 */
package org.achartengine.renderer;

import java.util.HashMap;
import java.util.Map;

/**
 * xMin and yMin use Double.MAX_VALUE and xMax and yMax its negative to mean unset.
 */
public final class XYMultipleSeriesRenderer extends DefaultRenderer
{
   private Orientation orientation;
   private boolean displayChartValues;
   private double xMax;
   private double yMax;
   /**
    * Keys are x positions as boxed Doubles, and lookups need an exactly equal key.
    */
   private Map<Double, String> xTextLabels;
   private double xMin;
   /**
    * Starts at 5, the same as xLabels.
    */
   private int yLabels;
   private double yMin;
   private String yTitle;
   private int xLabels;
   private String xTitle;
   private String chartTitle;

   /**
    * Titles start as empty strings rather than null, so callers can read them without a null
    * check.
    */
   public XYMultipleSeriesRenderer() {
      this.chartTitle = "";
      this.xTitle = "";
      this.yTitle = "";
      // isMinXSet(), isMaxXSet(), isMinYSet() and isMaxYSet() compare against these exact values,
      // so storing one of them reads as unset.
      this.xMin = Double.MAX_VALUE;
      this.xMax = -Double.MAX_VALUE;
      this.yMin = Double.MAX_VALUE;
      this.yMax = -Double.MAX_VALUE;
      this.xLabels = 5;
      this.yLabels = 5;
      this.orientation = Orientation.HORIZONTAL;
      this.xTextLabels = new HashMap<>();
   }

   /**
    * Returns null for a key that has no label.
    */
   public final String getXTextLabel(Double key) {
      // Double.equals compares bit patterns, so 0.0 and -0.0 are different keys.
      return this.xTextLabels.get(key);
   }

   public final Orientation getOrientation() {
      return this.orientation;
   }

   /**
    * Passing -Double.MAX_VALUE here makes isMaxYSet() report unset again.
    */
   public final void setYAxisMax(double value) {
      this.yMax = value;
   }

   public final void setChartTitle(String text) {
      this.chartTitle = text;
   }

   /**
    * A null value is not rejected; the == VERTICAL test in AbstractChart then treats the renderer
    * as horizontal.
    */
   public final void setOrientation(Orientation orientation) {
      this.orientation = orientation;
   }

   public final String getChartTitle() {
      return this.chartTitle;
   }

   public final void setXTitle(String text) {
      this.xTitle = text;
   }

   public final String getXTitle() {
      return this.xTitle;
   }

   public final void setYTitle(String text) {
      this.yTitle = text;
   }

   public final String getYTitle() {
      return this.yTitle;
   }

   public final double getXAxisMin() {
      return this.xMin;
   }

   public final void setXAxisMin(double value) {
      this.xMin = value;
   }

   /**
    * NaN never equals Double.MAX_VALUE, so a NaN minimum counts as set.
    */
   public final boolean isMinXSet() {
      return this.xMin != Double.MAX_VALUE;
   }

   public final double getXAxisMax() {
      return this.xMax;
   }

   public final void setXAxisMax(double value) {
      this.xMax = value;
   }

   public final boolean isMaxXSet() {
      return this.xMax != -Double.MAX_VALUE;
   }

   public final double getYAxisMin() {
      return this.yMin;
   }

   public final void setYAxisMin(double value) {
      this.yMin = value;
   }

   public final boolean isMinYSet() {
      return this.yMin != Double.MAX_VALUE;
   }

   public final double getYAxisMax() {
      return this.yMax;
   }

   public final boolean isMaxYSet() {
      return this.yMax != -Double.MAX_VALUE;
   }

   public final int getXLabels() {
      return this.xLabels;
   }

   public final void setXLabels(int count) {
      this.xLabels = count;
   }

   /**
    * Keys come back in HashMap order, unsorted, and an empty map gives an empty array.
    */
   public final Double[] getXTextLabelLocations() {
      return this.xTextLabels.keySet().toArray(new Double[0]);
   }

   public final int getYLabels() {
      return this.yLabels;
   }

   public final void setYLabels(int count) {
      this.yLabels = count;
   }

   /**
    * Defaults to false, because the constructor leaves the field at Java's default.
    */
   public final boolean isDisplayChartValues() {
      return this.displayChartValues;
   }

   public final void setDisplayChartValues(boolean display) {
      this.displayChartValues = display;
   }
}
