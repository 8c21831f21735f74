/*
 * Wraps android.util.Log so that every log level passes through one static switch; setting
 * ALLOW_LOG to false silences all these calls without changing any caller.
 */
package com.elverex.prodriveschool.util;

import android.util.Log;

public class Logcat {
   /**
    * Public and mutable, so it can be switched at runtime; it starts as true.
    */
   public static boolean ALLOW_LOG = true;

   public static void e(String tag, String message) {
      if (ALLOW_LOG) {
         Log.e(tag, message);
      }

   }

   public static void d(String tag, String message) {
      if (ALLOW_LOG) {
         Log.d(tag, message);
      }
   }

   public static void v(String tag, String message) {
      if (ALLOW_LOG) {
         Log.v(tag, message);
      }
   }

   public static void i(String tag, String message) {
      if (ALLOW_LOG) {
         Log.i(tag, message);
      }
   }

   public static void w(String tag, String message) {
      if (ALLOW_LOG) {
         Log.w(tag, message);
      }
   }

   public static void wtf(String tag, String message) {
      if (ALLOW_LOG) {
         Log.wtf(tag, message);
      }
   }
}
