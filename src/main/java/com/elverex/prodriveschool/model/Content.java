/*
 * Models one content entry parsed from JSON and turns a JSON array into a list of entries.
 * getContentList walks the array and hands each object to getContentFromJson. That method copies
 * only keys that are present and non-null, leaving the other fields null. The Content field
 * carries the value the adapter passes to the video player.
 */
package com.elverex.prodriveschool.model;

import android.util.Log;

import com.elverex.prodriveschool.util.Logcat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Content {
   public static String tag = "Content";
   String Title;
   String Content;
   String Thumbnail;
   String Description;

   public String getTitle() {
      return Title;
   }

   public void setTitle(String title) {
      Title = title;
   }

   public String getThumbnail() {
      return Thumbnail;
   }

   public void setThumbnail(String thumbnail) {
      Thumbnail = thumbnail;
   }

   public String getContent() {
      return Content;
   }

   public String getDescription() {
      return Description;
   }

   public void setDescription(String description) {
      Description = description;
   }

   public void setContent(String content) {
      Content = content;
   }

   /**
    * Returns an empty list for a null or empty array. If an element is not an object, the loop
    * stops and the method returns the entries parsed up to that point.
    */
   public static ArrayList<Content> getContentList(JSONArray jArray) {
      ArrayList<Content> mArrayList = new ArrayList<>();
      try {
         if (jArray != null) {
            if (jArray.length() > 0) {
               for (int i = 0; i < jArray.length(); i++) {
                  JSONObject jObj = jArray.getJSONObject(i);
                  Content mContent = getContentFromJson(jObj);
                  mArrayList.add(mContent);
               }
            }
         }
      } catch (Exception e) {
         Logcat.e(tag, "Error : " + e.toString());
      }
      return mArrayList;
   }

   private static Content getContentFromJson(JSONObject jObj) {
      Content mContent = new Content();
      try {
         Log.e("getContentFromJson", "Title : " + jObj.optString("Title"));
         if (jObj.has("Title") && !jObj.isNull("Title"))
            mContent.setTitle(jObj.getString("Title"));
         if (jObj.has("Thumbnail") && !jObj.isNull("Thumbnail"))
            mContent.setThumbnail(jObj.getString("Thumbnail"));
         // Checked after Thumbnail, so Thumbnail_Large wins when both are set; when only Thumbnail
         // is present, its value is kept.
         if (jObj.has("Thumbnail_Large") && !jObj.isNull("Thumbnail_Large"))
            mContent.setThumbnail(jObj.getString("Thumbnail_Large"));
         if (jObj.has("Content") && !jObj.isNull("Content"))
            mContent.setContent(jObj.getString("Content"));
         if (jObj.has("Description") && !jObj.isNull("Description"))
            mContent.setDescription(jObj.getString("Description"));
      } catch (JSONException e) {
         Logcat.e(tag, "Error : " + e.toString());
      }
      return mContent;
   }
}
