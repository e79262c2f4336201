package org.achartengine.c;

import android.graphics.Typeface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Series entries are kept in list order; a(int) indexes them and w() counts them.
 */
public class c implements Serializable
{
   public static final Typeface a = Typeface.create(Typeface.SERIF, 0);
   private static Typeface b = Typeface.create(Typeface.SERIF, 1);
   private boolean l;
   private boolean d_2;
   private boolean e;
   private int c;
   private int h;
   private boolean i;
   private boolean j;
   private int f;
   private boolean g;
   private List k;

   /**
    * c and d_2 keep Java's defaults of 0 and false, so y() starts false.
    */
   public c() {
      this.e = true;
      this.f = -3355444;
      this.g = true;
      this.h = -3355444;
      this.i = true;
      this.j = false;
      this.k = new ArrayList();
      this.l = true;
   }

   public final int A() {
      return this.h;
   }

   public final boolean B() {
      return this.e;
   }

   public final boolean C() {
      return this.g;
   }

   public final boolean D() {
      return this.j;
   }

   public final boolean E() {
      return this.i;
   }

   public final boolean F() {
      return this.l;
   }

   public final void G() {
      this.l = true;
   }

   /**
    * An index outside 0 to w() - 1 throws IndexOutOfBoundsException.
    */
   public final b a(int index) {
      return (b)this.k.get(index);
   }

   public final void a(b series) {
      this.k.add(series);
   }

   public final void b(int color) {
      this.f = color;
   }

   public final void c(int color) {
      this.h = color;
   }

   public final int w() {
      return this.k.size();
   }

   public final int x() {
      return this.c;
   }

   public final boolean y() {
      return this.d_2;
   }

   public final int z() {
      return this.f;
   }
}
