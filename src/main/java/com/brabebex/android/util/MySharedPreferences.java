package com.brabebex.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * 
 * ClassName: MySharedPreferences 
 * @Description: SharePreferences支持数组存值
 */
public class MySharedPreferences {

	
	private SharedPreferences sharedPreferences;
	private final String spName = "appdata";
	
	
	
	public MySharedPreferences(Context context){
		sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}
	
	/**
	 * 
	 * Function: set 
	 * @desc:  设置存值
	 * @param: @param name
	 * @param: @param value
	 * @return:void
	 *
	 */
	public void set(String name,String value){
		 SharedPreferences.Editor editor = sharedPreferences.edit();  
	
		 editor.putString(name, value);
	     editor.commit();
	}
	/**
	 * 
	 * Function: get 
	 * @desc:  取值
	 * @param: @param name
	 * @return:String
	 *
	 */
	public String get(String name){
		return sharedPreferences.getString(name, null);
	}
	
	/**
	 * 
	 * Function: setArray 
	 * @desc:  设置数组
	 * @param: @param name
	 * @param: @param list
	 * @return:void
	 *
	 */
	public void setArray(String name, ArrayList<String> list){ 
		 SharedPreferences.Editor editor = sharedPreferences.edit();  
		  // Stores the list as a count under name + "size" plus one entry per index under name +
		  // i. getArray depends on this key scheme.
		  editor.putInt(name + "size", list.size());
		  for(int i=0;i<list.size();i++)  
		  {   
			  editor.putString(name + i, list.get(i));   
		  }  
		  // Count and elements go in one commit, so they are written together.
		  editor.commit(); 
		 
	}  
	
	 public ArrayList<String> getArray(String name)
	    {
	        ArrayList<String> array = new ArrayList<String>();
	        // A missing count reads as 0 and gives an empty list. Index keys beyond a shorter,
	        // newer count stay stored but are never read.
	        int size = sharedPreferences.getInt(name + "size", 0);
	        for (int i = 0; i < size; i++)
	            array.add(sharedPreferences.getString(name + i, ""));
	        return array;
	    }
	 
	
	
}
