/*
 * Static helpers for an Android app: they read, write, test and delete files in the app's private
 * files directory, read text assets, and pull settings from the installed APK, the manifest
 * meta-data and an asset named config.txt. exists, writeFile, readFile and deleteFile all resolve
 * names against the same internal storage, and readFile uses exists to return null early.
 * getClaasName and setConfig both parse config.txt through readAssetsTxt as key=value lines.
 * getClaasName stores its results in static lists on WMApp and uses WMApp.application as the
 * context. getChannel caches its first result in a static field for the rest of the process.
 */
package com.solsarix.wmhd;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.example.wmframwork.WMApp;
import com.example.wmframwork.utils.ALog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WMWEBWMFileUtils {

	/**
	 * 检查文件是否存在
	 * @param name
	 * @return
	 */
	public static boolean exists(Context context, String name){
		// Resolves name under getFilesDir(), the same directory that openFileOutput and
		// openFileInput use, so a true result means readFile will go on to open the file.
		File file=new File(context.getFilesDir(),name);
		return file.exists();
	}
	/**
	 *  写文件
	 * @param context
	 * @param name
	 * @param content
	 * @return 写文件是否成功
	 */
	public static boolean writeFile(Context context,String name , String content){
		boolean flag=false;
		FileOutputStream output=null;
		try {
			// MODE_PRIVATE replaces any existing contents rather than appending, and the file is
			// readable only by this app.
			output=context.openFileOutput(name, Context.MODE_PRIVATE);
			// getBytes() uses the platform default charset while readFile decodes as UTF-8; on
			// Android the default is UTF-8, so the two agree.
			byte[] bt = content.getBytes();
			output.write(bt);
			// flag becomes true only after write returns, so an exception leaves it false and the
			// method returns false once finally has closed the stream.
			flag=true;
			return flag;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(output!=null){
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}
	/**
	 * Returns the whole private file decoded as UTF-8. It returns null when the file does not
	 * exist or reading fails, and an empty string for an empty file.
	 */
	public static String readFile(Context context,String name){
		if(!exists(context, name)){
			return null;
		}
		String content=null;
		FileInputStream input=null;
		try {
			
			input=context.openFileInput(name);
			if(input!=null){
				// Copies in 1024-byte chunks until read returns -1, so a file of any length is
				// gathered; a 2500-byte file takes reads of 1024, 1024 and 452 before -1.
				byte[] buffer= new byte[1024];
				ByteArrayOutputStream bytearraystream=new ByteArrayOutputStream();
				int len=0;
				while(true){
					len=input.read(buffer);
					if(len==-1){
						break;
					}
					bytearraystream.write(buffer, 0, len);
				}
				input.close();
				bytearraystream.close();
				content=bytearraystream.toString("utf-8");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(input!=null){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return content;
	}
	/**
	 * Process-wide cache for getChannel. Once it is non-null, including the empty string stored on
	 * failure, the APK is not scanned again.
	 */
	private static String channel=null;
	/**
	 * Opens the installed APK at sourceDir as a zip and takes the first line of the first entry
	 * whose name contains META-INF/channel.
	 */
	public static String getChannel(Context context){
		if(channel!=null){
			return channel;
		}
		ZipFile zipf=null;
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		try {
			zipf = new ZipFile(sourceDir);
			Enumeration<?> em = zipf.entries();
			while (em.hasMoreElements()) {
				ZipEntry ze = (ZipEntry) em.nextElement();
				String entryName = ze.getName();
				// Uses contains rather than equals, so a name such as META-INF/channel_x also
				// matches; only the first match in enumeration order is examined.
				if (entryName.contains("META-INF/channel")) {
					ALog.e("entryName::"+entryName);
					// A matching entry of size zero skips reading and falls through to the break,
					// leaving channel unset.
					if(ze.getSize()>0){
						BufferedReader br = new BufferedReader(new InputStreamReader(zipf.getInputStream(ze)));
						String str = br.readLine();
						if(str==null){
							br.close();
							break;
						}
						channel=str;
						ALog.e(channel);
						
						return channel;
					}
					// only the first matching entry is considered
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(zipf!=null){
				try {
					zipf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Every path that found no line ends here: no entry, an empty entry, no first line, or an
		// IOException. It caches "" so later calls return at once.
		if(channel==null||channel.length()<=0){channel="";}
		return channel;
	}
	 /**
	  * Looks up field in the manifest meta-data; without GET_META_DATA, metaData would be null.
	  * Non-string values come back through toString(), so an integer 123 becomes "123". A missing
	  * key or package gives "".
	  */
	 public static String getMainChannel(Context ctx, String field) {
	        try {
	            String pkgName = ctx.getPackageName();
	            PackageManager pm = ctx.getPackageManager();
	            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
	            if (appInfo.metaData != null) {
	        		Object value = appInfo.metaData.get(field);
	        		if (value != null) {
	        			return value.toString();
	        		}
	            }
	        } catch (PackageManager.NameNotFoundException e) {
	            // ignore it
	        }
	        return "";
	    }
	public static boolean deleteFile(Context context, String name) {
		// Removes a file from the same private directory that writeFile uses and returns false
		// when nothing was deleted.
		return context.deleteFile(name);
	}
	/**
	 * Appends .txt to fileName, so "config" opens assets/config.txt. On IOException it returns a
	 * fixed error message instead of null, so callers always get a non-null string to split.
	 */
	public static String readAssetsTxt(Context context, String fileName){
		ALog.e("    readAssetsTxt  方法执行了=======");
		try {
			//Return an AssetManager instance for your application's package
			InputStream is = context.getAssets().open(fileName+".txt");
			// Read the entire asset into a local byte buffer.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			for (int n; (n = is.read(chunk)) != -1; ) {
				buffer.write(chunk, 0, n);
			}
			is.close();
			return buffer.toString("utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "读取错误，请检查文件名";
	}

	/**
	 * For each config.txt line containing className or ApplicationName, takes the text after the
	 * first '=', strips every space and CR, and splits it on commas. For example, "className =
	 * a.B, c.D" sets WMApp.WMPluginList to [a.B, c.D]. Without '=', indexOf gives -1 and the whole
	 * line is used. A later matching line replaces the list set by an earlier one.
	 */
	public static void getClaasName() {
		ALog.e("    public static void getClaasName()  方法执行了=======");
		String str = readAssetsTxt(WMApp.application, "config");
		String[] lines = str.split("\n");
		for (String temp : lines){
			if (temp.contains("className")){
				int start = temp.indexOf("=");
				String  NAME = temp.substring(start+1).replace("\n","").replace("\r","");
				String claaName = NAME.replace(" ", "");
				// Arrays.asList returns a fixed-size list backed by the array, so the list stored
				// on WMApp cannot grow or shrink.
				List<String> claasName = Arrays.asList(claaName.split(","));
				WMApp.WMPluginList = claasName;
				ALog.e(NAME +"获取到的类名");
			}
			if (temp.contains("ApplicationName")) {
				int start = temp.indexOf("=");
				String  NAME = temp.substring(start+1).replace("\n","").replace("\r","");
				String claaName = NAME.replace(" ", "");
				List<String> ApplicationName = Arrays.asList(claaName.split(","));
				WMApp.APPlicationList = ApplicationName;
				ALog.e(NAME +"获取到的类名");
			}
		}
	}
	/**
	 * XORs each byte with the UTF-8 bytes of pack and cycles the key, so byte i uses key[i %
	 * key.length]; with a 3-byte key, byte 4 uses key[1]. The array is changed in place and the
	 * same array is returned, so applying it twice with the same pack restores the input.
	 */
	public static byte[] encrypt(String pack, byte[] bytes) throws UnsupportedEncodingException {
		byte[] key;
		key = pack.getBytes("UTF-8");
		for(int i =0;i<bytes.length;i++){
			bytes[i] ^= key[i % key.length] ;
		}
		return bytes;
	}

	/**
	 * Returns the text after the first '=' on the last config.txt line containing configPath, with
	 * CR removed but spaces kept. It returns "" when no line matches.
	 */
	public static String setConfig(Context context) {
		String str = readAssetsTxt(context, "config");
		String configurl ="";
		String[] lines = str.split("\n");
		for (String temp : lines){
			ALog.e(temp+"\n");
			if (temp.contains("configPath")) {
				int start = temp.indexOf("=");
				String  NAME = temp.substring(start+1).replace("\n","").replace("\r","");
				configurl = NAME;
			}
		}
		return configurl;
	}
}
