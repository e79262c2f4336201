package org.achartengine.c;

import java.util.HashMap;
import java.util.Map;

/**
 * e and g use Double.MAX_VALUE and f and h use its negative to mean unset.
 */
public final class a_2 extends c
{
   private d k;
   private boolean m;
   private double f;
   private double h;
   private Map l;
   private double e;
   private int j;
   private double g;
   private String d_3;
   private int i;
   private String c;
   private String b;

   public a_2() {
      this.b = "";
      this.c = "";
      this.d_3 = "";
      // g(), j(), m() and o() compare against these exact values, so storing one of them reads as
      // unset.
      this.e = Double.MAX_VALUE;
      this.f = -1.7976931348623157E308D;
      this.g = Double.MAX_VALUE;
      this.h = -1.7976931348623157E308D;
      this.i = 5;
      this.j = 5;
      this.k = d.HORIZONTAL;
      this.l = new HashMap();
   }

   /**
    * Returns null for a key that has no label.
    */
   public final String a(Double key) {
      return (String)this.l.get(key);
   }

   public final d a() {
      return this.k;
   }

   public final void a(double value) {
      this.h = value;
   }

   public final void a(String text) {
      this.b = text;
   }

   public final void a(d orientation) {
      this.k = orientation;
   }

   public final String b() {
      return this.b;
   }

   public final void b(String text) {
      this.c = text;
   }

   public final String c() {
      return this.c;
   }

   public final void c(String text) {
      this.d_3 = text;
   }

   public final String d() {
      return this.d_3;
   }

   public final double e() {
      return this.e;
   }

   /**
    * f(), i(), l(), q() and t() each store a fixed constant and take no argument.
    */
   public final void f() {
      this.e = 0.3D;
   }

   public final boolean g() {
      boolean isSet;
      if(this.e != Double.MAX_VALUE) {
         isSet = true;
      } else {
         isSet = false;
      }

      return isSet;
   }

   public final double h() {
      return this.f;
   }

   public final void i() {
      this.f = 12.9D;
   }

   public final boolean j() {
      boolean isSet;
      if(this.f != -1.7976931348623157E308D) {
         isSet = true;
      } else {
         isSet = false;
      }

      return isSet;
   }

   public final double k() {
      return this.g;
   }

   public final void l() {
      this.g = 0.0D;
   }

   public final boolean m() {
      boolean isSet;
      if(this.g != Double.MAX_VALUE) {
         isSet = true;
      } else {
         isSet = false;
      }

      return isSet;
   }

   public final double n() {
      return this.h;
   }

   public final boolean o() {
      boolean isSet;
      if(this.h != -1.7976931348623157E308D) {
         isSet = true;
      } else {
         isSet = false;
      }

      return isSet;
   }

   public final int p() {
      return this.i;
   }

   public final void q() {
      this.i = 12;
   }

   /**
    * Keys come back in HashMap order, unsorted, and an empty map gives an empty array.
    */
   public final Double[] r() {
      return (Double[])this.l.keySet().toArray(new Double[0]);
   }

   public final int s() {
      return this.j;
   }

   public final void t() {
      this.j = 10;
   }

   public final boolean u() {
      return this.m;
   }

   public final void v() {
      this.m = true;
   }
}
