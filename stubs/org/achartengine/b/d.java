// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine.b;

/** Bar type; DEFAULT puts the bars of several series side by side. */
public enum d {
   DEFAULT
}
