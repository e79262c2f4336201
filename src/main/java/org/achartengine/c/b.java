package org.achartengine.c;

import java.io.Serializable;

/**
 * Holds one color, -16776961 until a(int) replaces it.
 */
public final class b implements Serializable
{
   private int a = -16776961;

   public final int a() {
      return this.a;
   }

   public final void a(int value) {
      this.a = value;
   }
}
