/*
 * Runs a Qt activity that unpacks a bundled gcc toolchain into the app's private files directory,
 * compiles and runs native programs through sh, and shows banner and interstitial ads. onCreate
 * measures the screen, copies the archive out of raw resources, and unzips it and marks the tools
 * executable when cc1plus is absent. It then builds the ad views and the UI-thread handler. The
 * static methods return Strings and either post message codes to that handler or run shell
 * commands at once on the calling thread. Screen size, the pad flag and storage paths are cached
 * in static fields for the getters, so all of these need onCreate to have run first.
 */
package org.telvotra.telvotra24;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.qtproject.qt5.android.bindings.QtActivity;

/**
 * Static entry points post Message codes to handler, which handleMessage runs on the UI thread: 0
 * hides the banner, 1 loads an interstitial while interstitialLoaded is 0, 3 shows one, 4 hides the
 * Init button, 5 shows the banner, 7 marks test executable and starts it.
 */
public class NotificationClient extends QtActivity {
    int failgetcount=0;
    /**
     * Set to 1 by the interstitial's onAdLoaded and back to 0 by its onAdClosed; while it is 1,
     * handler code 1 ignores load requests, so a loaded ad is not replaced before it has been
     * shown and closed.
     */
    int interstitialLoaded=0;
	private static NotificationClient m_instance;
	private static NotificationManager m_notificationManager;
	private static Notification.Builder m_builder;
	/**
	 * Chunk size used only when copying the archive out of the raw resource in copyGccArchive.
	 */
	private final int BUFFER_SIZE = 80000;
	 /**
	  * Stays "phone" unless onCreate finds a diagonal of at least 6 inches; Getispad hands it out
	  * as is.
	  */
	 public static String ispad="phone";

	/**
	 * Defaults that onCreate overwrites with the display's pixel size; several unrelated static
	 * methods return screenHeigh as their result string.
	 */
	public static int  screenWidth=720;
	public static int  screenHeigh=1080;

	private boolean adAdded = false;


	
	/**
	 * The "2" is returned as soon as the message is queued, before the banner actually changes.
	 */
	public static String ShowBanner() {  
        Message msg = handler.obtainMessage();   
        msg.what = 5;   
        handler.sendMessage(msg);   
        return String.valueOf(2);  
	}
	
	public static String HideBanner() {  
        Message msg = handler.obtainMessage();   
        msg.what = 0;   
        handler.sendMessage(msg);   
        return String.valueOf(2);  
	}
 

	
	
	/**
	 * Filled in by onCreate, so it is null if read before the activity is created.
	 */
	public static String GetExternalFilesDirJava() {  
 
        return ExternalFilesDir;  
	}
	
	/**
	 * Assigned near the end of onCreate from the external storage directory.
	 */
	public static String GetSdcardPath() {  
		 
        return SdcardPath;  
	}
	
	public static String GetscreenWidth() {  
		 
        return String.valueOf(screenWidth);  
	}
	public static String GetscreenHeigh() {  
		 
        return String.valueOf(screenHeigh);  
	}
	public static String Getispad() {  
		 
        return ispad;  
	}
 	/**
 	 * Posts the same code as LoadInterstitial but returns the height string instead of "2".
 	 */
 	public static String PPP20() {  
        Message msg = handler.obtainMessage();   
        msg.what = 1;   
        handler.sendMessage(msg);   
        return String.valueOf(screenHeigh);  
	}
	/**
	 * Code 3 is the same one ShowInterstitial and GccExec post.
	 */
	public static String PPP5() {  
        Message msg = handler.obtainMessage();   
        msg.what = 3;   
        handler.sendMessage(msg);   
        return String.valueOf(screenHeigh);  
	}
	/**
	 * Code 4 hides the Init button and clears b_button_show, so the next onClickHideShow makes it
	 * visible again.
	 */
	public static String PPP88() {  
        Message msg = handler.obtainMessage();   
        msg.what = 4;   
        handler.sendMessage(msg);   
        
        return String.valueOf(screenHeigh);  
	}
	/**
	 * The handler runs the chmod and the launch of test on the UI thread, which waits for both sh
	 * processes to exit.
	 */
	public static String RunExeCommond() {  
        Message msg = handler.obtainMessage();   
        msg.what = 7;   
        handler.sendMessage(msg);   
        
        return String.valueOf(screenHeigh);  
	}
	public static String PassParam(String command) {    
       
        Log.i("PassParam", command);
        
        
      return String.valueOf(screenHeigh); 
	} 
	/**
	 * Maps 111 to compiling main.c into files/main2, 222 to running files/libxmlrpcc++dll.so and
	 * 333 to chmod of files/main2. Any other number leaves command empty, so the shell receives
	 * only a blank line and exit. The command runs synchronously through RootCommand_param and its
	 * result is discarded.
	 */
	public static String PassParamByeNumber(int number) {    
		       
		Log.i("PassParamByeNumber", String.valueOf(number));
		String command="";
		if(number==111)
		{
			command="/data/data/org.telvotra.telvotra24/files/gcc/bin/arm-linux-androideabi-g++   -fpie -pie -o    /data/data/org.telvotra.telvotra24/files/main2  /data/data/org.telvotra.telvotra24/main.c   ";
		}
		else if(number==222)
		{
			command="/data/data/org.telvotra.telvotra24/files/libxmlrpcc++dll.so";
		}
		else if(number==333)
		{
			command="chmod 777 /data/data/org.telvotra.telvotra24/files/main2";
		}
		RootCommand_param(command);
		return String.valueOf(screenHeigh); 
	}
        
        
        /**
         * Gives mode 777 to each compiler tool in the unpacked tree and to the test program, one
         * sh process per path, 15 in a row. The paths include the 5.3.0 directory, so they must
         * match the archive layout. The height string is returned whether or not any chmod worked.
         */
        public static String InitEnvironmet() {  
    		String filedir="/data/data/org.telvotra.telvotra24/files/gcc/";
    		RootCommand_param("chmod 777 "+filedir+"bin/arm-linux-androideabi-g++");
    		RootCommand_param("chmod 777 "+filedir+"bin/cc");
    		RootCommand_param("chmod 777 "+filedir+"bin/g++");
    		RootCommand_param("chmod 777 "+filedir+"bin/gcc");
    		RootCommand_param("chmod 777 "+filedir+"bin/make");
    		RootCommand_param("chmod 777 "+filedir+"arm-linux-androideabi/bin/ar");
    		RootCommand_param("chmod 777 "+filedir+"arm-linux-androideabi/bin/as");
    		RootCommand_param("chmod 777 "+filedir+"libexec/gcc/arm-linux-androideabi/5.3.0/cc1");
    		RootCommand_param("chmod 777 "+filedir+"arm-linux-androideabi/bin/ld");
    		RootCommand_param("chmod 777 "+filedir+"arm-linux-androideabi/bin/strip");
    		RootCommand_param("chmod 777 "+filedir+"arm-linux-androideabi/bin/");
    		RootCommand_param("chmod 777 "+filedir+"libexec/gcc/arm-linux-androideabi/5.3.0/cc1plus");
    		RootCommand_param("chmod 777 "+filedir+"libexec/gcc/arm-linux-androideabi/5.3.0/collect2");
    		RootCommand_param("chmod 777 "+filedir+"libexec/gcc/arm-linux-androideabi/5.3.0/plugin/gengtype");
    		
    		RootCommand_param("chmod 777 /data/data/org.telvotra.telvotra24/test");
    		
           return String.valueOf(screenHeigh); 
   	}
	public static String ShowInterstitial() {  
		 Log.i("InterstitialAd", "ShowInterstitial");
        Message msg = handler.obtainMessage();   
        msg.what = 3;   
        handler.sendMessage(msg);   
        return String.valueOf(2);  
	}
	public static String LoadInterstitial() {  
		Message msg = handler.obtainMessage();   
	        msg.what = 1;   
	        handler.sendMessage(msg);   
        return String.valueOf(2);  
	}
	/**
	 * Each call starts a fresh sh, moves to the package's data directory, and appends " &" so the
	 * command runs in the background. waitFor therefore returns when the shell exits, not the
	 * command, and only output already buffered at that moment is logged. false comes only from an
	 * exception; the command's exit status is never checked.
	 */
	public boolean RootCommand(String command) {  
		 
        Process process = null;  
        DataOutputStream os = null;  
        try {  
            process = Runtime.getRuntime().exec("sh");  DataInputStream din = new DataInputStream(process.getInputStream());  
            os = new DataOutputStream(process.getOutputStream());  
            os.writeBytes("cd /data/data/"+getPackageName()+"\n");  
            Log.i("getPackageName()  ",getPackageName());
            os.writeBytes(command+ " &\n");    
                os.writeBytes("exit\n");  
            os.flush();  
            process.waitFor();  
 	           int count = din.available();  
 	           byte[] buffer = new byte[count];  
 	           din.read(buffer);  
 	           String a = new String(buffer);  
 	         Log.i("CMD Result: ", a);  
        } catch (Exception e) {  
        	Log.i("Exception ", e.getMessage() );  
        	return false;  
        }  
        return true;  
    }  

	/**
	 * Unlike RootCommand, the command runs in the foreground, so waitFor blocks the caller until
	 * it finishes. For example, the g++ build from PassParamByeNumber(111) holds the calling
	 * thread for the whole compile. Only stdout is read and logged; stderr is left unread. The
	 * result is "true" or "false" as a String.
	 */
	public static String RootCommand_param(String command) {  
		Log.i("RootCommand_param()  ",command);
        Process process = null;  
        DataOutputStream os = null;  
        try {  
            process = Runtime.getRuntime().exec("sh");
            DataInputStream din = new DataInputStream(process.getInputStream());  
            os = new DataOutputStream(process.getOutputStream());  
            os.writeBytes("cd /data/data/org.telvotra.telvotra24/\n");  
             os.writeBytes(command+ " \n");    
            os.writeBytes("exit\n");  
            os.flush();  
            process.waitFor();  
 	           int count = din.available();  
 	           byte[] buffer = new byte[count];  
 	           din.read(buffer);  
 	           String a = new String(buffer);  
 	         Log.i("CMD Result: ", a);  
        } catch (Exception e) {  
        	Log.i("Exception ", e.getMessage() );  
        	return "false";  
        }  
        return "true";  
    }
	/**
	 * Builds main.c at the package root into main2 at the package root, not files/main2 as
	 * PassParamByeNumber(111) does. stdout is not read and the logged "kk " is fixed text. "true"
	 * only means the shell ran, so compile failures have to be read from ni.txt.
	 */
	public static String RootCommand_Compile() {  
		String command="/data/data/org.telvotra.telvotra24/files/gcc/bin/arm-linux-androideabi-g++   -fpie -pie -o    /data/data/org.telvotra.telvotra24/main2  /data/data/org.telvotra.telvotra24/main.c  ";
		Log.i("RootCommand_param()  ",command);
      Process process = null;  
      DataOutputStream os = null;  
      try {  
          process = Runtime.getRuntime().exec("sh");
          os = new DataOutputStream(process.getOutputStream());
          os.writeBytes("cd /data/data/org.telvotra.telvotra24/\n");  
          // compiler errors are redirected to ni.txt
          os.writeBytes(command+ " 2> /data/data/org.telvotra.telvotra24/ni.txt \n");    
          os.writeBytes("exit\n");  
          os.flush();  
          process.waitFor();  
	           String a = "kk ";
	         Log.i("CMD Result: ", a);  
      } catch (Exception e) {  
      	Log.i("Exception ", e.getMessage() );  
      	return "false";  
      }  
      return "true";  
  }
	/**
	 * Same pattern as RootCommand_param, with the test program's chmod fixed in.
	 */
	public static String RootCommand_chmod777() {  
        String command="chmod 777 /data/data/org.telvotra.telvotra24/test";
        Process process = null;  
        DataOutputStream os = null;  
        try {  
            process = Runtime.getRuntime().exec("sh");  DataInputStream din = new DataInputStream(process.getInputStream());  
            os = new DataOutputStream(process.getOutputStream());  
            os.writeBytes("cd /data/data/org.telvotra.telvotra24\n");  
            os.writeBytes(command+ "\n");    
                os.writeBytes("exit\n");  
            os.flush();  
            process.waitFor();  
 	           int count = din.available();  
 	           byte[] buffer = new byte[count];  
 	           din.read(buffer);  
 	           String a = new String(buffer);  
 	         Log.i("CMD Result: ", a);  
        } catch (Exception e) {  
        	Log.i("Exception ", e.getMessage() );  
        	return "false";  
        }  
        return "true";  
    }
	/**
	 * Launches test in the background from the package root; "true" means only that the shell
	 * exited without an exception.
	 */
	public static String RootCommand_exex_test() {  
		String command="/data/data/org.telvotra.telvotra24/test";
       Process process = null;  
       DataOutputStream os = null;  
       try {  
           process = Runtime.getRuntime().exec("sh");  DataInputStream din = new DataInputStream(process.getInputStream());  
           os = new DataOutputStream(process.getOutputStream());  
           os.writeBytes("cd /data/data/org.telvotra.telvotra24\n");  
           Log.i("getPackageName()  ","getPackageName() RootCommand_exex_test 89");
           os.writeBytes(command+ " &\n");    
               os.writeBytes("exit\n");  
           os.flush();  
           process.waitFor();  
	           int count = din.available();  
	           byte[] buffer = new byte[count];  
	           din.read(buffer);  
	           String a = new String(buffer);  
	         Log.i("CMD Result: ", a);  
       } catch (Exception e) {  
       	Log.i("Exception ", e.getMessage() );  
       	return "false";  
       }  
       return "true";  
   }
	/**
	 * Runs libxmlrpcc++dll.so from the package root, whereas code 222 of PassParamByeNumber runs
	 * the copy under files.
	 */
	public static String RootCommand_exe() {  
		String command="/data/data/org.telvotra.telvotra24/libxmlrpcc++dll.so";
       Process process = null;  
       DataOutputStream os = null;  
       try {  
           process = Runtime.getRuntime().exec("sh");  DataInputStream din = new DataInputStream(process.getInputStream());  
           os = new DataOutputStream(process.getOutputStream());  
           os.writeBytes("cd /data/data/org.telvotra.telvotra24\n");  
           Log.i("getPackageName()  ","getPackageName() RootCommand_exex_test 89");
           os.writeBytes(command+ " &\n");    
               os.writeBytes("exit\n");  
           os.flush();  
           process.waitFor();  
	           int count = din.available();  
	           byte[] buffer = new byte[count];  
	           din.read(buffer);  
	           String a = new String(buffer);  
	         Log.i("CMD Result: ", a);  
       } catch (Exception e) {  
       	Log.i("Exception ", e.getMessage() );  
       	return "false";  
       }  
       return "true";  
   }
	
	/**
	 * Does the chmod and the background launch of test in one shell. The numbered log tags show
	 * how far it got. It returns "88888" on normal completion and "44444" when an exception is
	 * caught.
	 */
	public String RunGccCommond33() {  
		 Log.i("RunGccCommond", "RunGccCommond");
        Process process = null;  
        DataOutputStream os = null;  
        try {  
            Log.i("RunGccCommond", "RunGccCommond2");
            process = Runtime.getRuntime().exec("sh");
           
            DataInputStream din = new DataInputStream(process.getInputStream());  
            os = new DataOutputStream(process.getOutputStream());  
            os.writeBytes("cd /data/data/org.telvotra.telvotra24\n");  
            Log.i("RunGccCommond", "RunGccCommond3");
            os.writeBytes("chmod 777 /data/data/org.telvotra.telvotra24/test\n");  
            os.writeBytes("/data/data/org.telvotra.telvotra24/test &\n");    
            os.writeBytes("exit\n");  
            os.flush(); 
            Log.i("RunGccCommond", "RunGccCommond4");
            process.waitFor();  
            Log.i("RunGccCommond", "RunGccCommond5");
 	           int count = din.available();  
 	           byte[] buffer = new byte[count];  
 	           din.read(buffer);  
 	           String a = new String(buffer);  
 	         Log.i("CMD Result: ", a);  
 	         Log.i("RunGccCommond", "RunGccCommond6");
        } catch (Exception e) {  
        	Log.i("RunGccCommond", "RunGccCommond7");
        	Log.i("Exception ", e.getMessage() );  
        	return String.valueOf(44444);  
        }  
        Log.i("RunGccCommond", "RunGccCommond8");
        return String.valueOf(88888);  
    }
	
	/**
	 * Despite its name it posts code 3, which shows an interstitial.
	 */
	public static String GccExec() {  
        Message msg = handler.obtainMessage();   
        msg.what = 3;   
        handler.sendMessage(msg);   
        return String.valueOf(3);  
	}
	// a screen diagonal of at least 6 inches counts as a pad
	private boolean isPad() {  
	    WindowManager wm = (WindowManager) this  
	            .getSystemService(Context.WINDOW_SERVICE);  
	    Display display = wm.getDefaultDisplay();  
	    DisplayMetrics dm = new DisplayMetrics();  
	    display.getMetrics(dm);  
	    // widthPixels divided by the float xdpi gives inches. For example, 1080 and 1920 px at 400
	    // dpi give 2.7 and 4.8 in, and sqrt(7.29 + 23.04) ≈ 5.51, so the device counts as a phone.
	    double x = Math.pow(dm.widthPixels / dm.xdpi, 2);  
	    double y = Math.pow(dm.heightPixels / dm.ydpi, 2);  
	    double screenInches = Math.sqrt(x + y);  
	    if (screenInches >= 6.0) {  
	        return true;  
	    }  else{
	    	return false; 
	    }
	
	}




	/**
	 * Static, so each onCreate reassigns them to the newest activity's views.
	 */
	private static RelativeLayout bannerLayout;
	private static ViewGroup viewGroup;
	private AdView mAdView;
	InterstitialAd mInterstitialAd;
	private  static int instanceCreated;
	private static String SdcardPath;
	private static String ExternalFilesDir;
	/**
	 * m_instance holds the last activity constructed; instanceCreated is set to 1 here and read
	 * nowhere else.
	 */
	public NotificationClient()
	{
		
		m_instance = this;
		instanceCreated=1;
	}
	

	/**
	 * Null until onCreate creates it, so the static methods that post messages throw a
	 * NullPointerException if called before that.
	 */
	private  static Handler handler=null;
	
	/**
	 * The archive is copied here at the package root and unzipped into files/, which is why the
	 * tool paths all begin with files/gcc/.
	 */
	private static final String FROMPATH = "/data/data/org.telvotra.telvotra24/gcczip.zip";
	private static final String TOPATH="/mnt/sdcard/B/ZIP/";
	File zipFile ;
	
	
	public int upZipFile(File zipFile , String folderPath ) throws ZipException, IOException 
 	{ 
 	     // try-with-resources closes the ZipFile even when an entry fails. Entries are written in
 	     // archive order, and names are re-decoded from their ISO-8859-1 bytes as GB2312.
 	     try (ZipFile zfile=new ZipFile(zipFile)) {
 	     Enumeration<? extends ZipEntry> zList=zfile.entries();
 	     ZipEntry ze=null;
 	     byte[] buf=new byte[1024];
 	     while(zList.hasMoreElements()){
 	            ze=zList.nextElement();         
 	            // mkdir makes only the last directory level; file entries still get their parents
 	            // from getRealFileName's mkdirs.
 	            if(ze.isDirectory()){
 	                String dirstr = folderPath + ze.getName();
 	               String dirstr1 = new String(dirstr.getBytes("8859_1"), "GB2312");
 	               Log.d("upZipFile", "str = " + dirstr1);
 	                File f = new File(dirstr1);
 	                f.mkdir();
 	                continue;
 	            }
 	           // Each entry gets its own stream pair, closed right after the copy, while the
 	           // 1024-byte buffer is shared across entries.
 	           try (OutputStream os = new BufferedOutputStream(new FileOutputStream(getRealFileName(folderPath, ze.getName())));
 	                InputStream is = new BufferedInputStream(zfile.getInputStream(ze))) {
 	           int readLen = 0;
 	           while ((readLen = is.read(buf, 0, 1024)) != -1) {
 	                os.write(buf, 0, readLen);
 	            }
 	           }
 	        }
 	     }
 	    Log.d("upZipFile", "finishssssssssssssssssssss");

 	    // Always 0; failures surface only as thrown exceptions, which onCreate catches.
 	    return 0;
 	}
	/**
	 * For "gcc/bin/gcc" under baseDir, creates baseDir/gcc/bin and returns baseDir/gcc/bin/gcc. A
	 * name with no "/" returns baseDir/name.
	 */
	public static File getRealFileName(String baseDir, String absFileName){
 	  
 	    String[] dirs=absFileName.split("/");
 	    File ret = new File(baseDir);
 	    String substr = null;
 	    if(dirs.length>0){
 	        for (int i = 0; i < dirs.length-1;i++) {
 	            substr = dirs[i];
 	           try {
 	                // If decoding throws, the exception is swallowed and the segment keeps its
 	                // original text.
 	                substr = new String(substr.getBytes("8859_1"), "GB2312");
 	            } catch (Exception e) {
 	            }
 	            ret = new File(ret, substr);
 	        }
 	        Log.d("upZipFile", "1ret = "+ret);
 	        // mkdirs creates the whole missing chain, so entries can come before their directory
 	        // entries.
 	        if (!ret.exists())
 	            ret.mkdirs();
 	        substr = dirs[dirs.length-1];
 	        try {
 	            substr = new String(substr.getBytes("8859_1"), "GB2312");
 	            Log.d("upZipFile", "substr = "+substr);
 	        } catch (Exception e) {
 	        }
 	        ret = new File(ret, substr);
 	        Log.d("upZipFile", "2ret = "+ret);
 	       
	    }
 	    return ret;
 	} 
	

	// copies the bundled gcc archive out of the raw resources unless gcc is already unpacked
	private boolean copyGccArchive(String zipPath){

		try {
			// cc1plus is the last sign of a finished unpack; onCreate checks the same path.
			File cc1plus = new File("/data/data/org.telvotra.telvotra24/files/gcc/libexec/gcc/arm-linux-androideabi/5.3.0/cc1plus");
			if(cc1plus.exists() )
			{
			  return true;
			}
			// An existing archive is taken as complete; only onCreate's ZipException path deletes
			// a damaged one.
			File archive = new File(zipPath);
			if(archive.exists() )
			{
			  return true;
			}
			try (InputStream is = getResources().openRawResource(R.raw.gcczip);
			     FileOutputStream fos = new FileOutputStream(zipPath)) {
			        byte[] buffer = new byte[BUFFER_SIZE];
			        int count = 0;
			        while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			        }
			}
			        return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
				
	@Override
	public void onPause(){
		// mAdView is created in onCreate, so these lifecycle forwards assume onCreate has
		// completed.
		mAdView.pause(); 
	    super.onPause();
	}

	@Override
	public void onResume() {
	    super.onResume();
	    

			mAdView.resume(); 

	}

	@Override
	public void onDestroy() {
	    mAdView.destroy(); 
	    super.onDestroy();
	}

	 private Button btn;
	 private Button topBt;
	    private boolean b_button_show=true;
	    /**
	     * The flag flips on the UI thread together with the visibility, so the two stay in step
	     * with handler code 4.
	     */
	    public void onClickHideShow() {
	    	runOnUiThread(new Runnable() {
	    		@Override
	    		public void run() {
	    			b_button_show=!b_button_show;
	    			topBt.setVisibility(b_button_show ? View.VISIBLE : View.GONE);
	    		}
	    	});
	    }
    
	   
    public static int PPP()
	{
      return 8888888;
	}	

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
    	  // The first press of Back is consumed so the activity stays open; repeats from a held
    	  // key go to QtActivity.
    	  if (keyCode == KeyEvent.KEYCODE_BACK
          && event.getRepeatCount() == 0) {   
      	  return true; 
       
      }   
      return super.onKeyDown(keyCode, event);
  } 
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// Checked before any layout, so Getispad is correct as soon as onCreate returns.
		if(isPad())
		{
			ispad="pad";
		}
		 topBt = new Button(this);
		 topBt.setText(" Init ....");
		 
    DisplayMetrics dm = new DisplayMetrics();  
    getWindowManager().getDefaultDisplay().getMetrics(dm);  
        
    screenWidth = dm.widthPixels;  
    screenHeigh = dm.heightPixels; 
		 // Text size is 10% of the pixel width, for example 72 at a width of 720 px.
		 topBt.setTextSize((int) (screenWidth*0.1));
	      RelativeLayout buttonLayout = new RelativeLayout(this);  
	      RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(  
	                RelativeLayout.LayoutParams.FILL_PARENT,  RelativeLayout.LayoutParams.FILL_PARENT);
	       
		  
	      ExternalFilesDir = getExternalFilesDir(null).getAbsolutePath();
	      
	     
   
			buttonLayout.addView(topBt, buttonParams);  
    RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(  
                RelativeLayout.LayoutParams.FILL_PARENT,  
                RelativeLayout.LayoutParams.FILL_PARENT);  
    // addContentView layers the Init button over the Qt view instead of replacing it.
    this.addContentView(buttonLayout, buttonLayoutParams); 
    if(b_button_show==false)
       	topBt.setVisibility(View.GONE);
    
    File cc1plus;
	// The copy comes first so the archive exists before the unzip check; it does nothing if gcc is
	// already unpacked.
	copyGccArchive(FROMPATH);
	
	cc1plus =new File("/data/data/org.telvotra.telvotra24/files/gcc/libexec/gcc/arm-linux-androideabi/5.3.0/cc1plus");
    // Once cc1plus exists, later starts skip both the unzip and the chmod pass.
    if(!cc1plus.exists() )
    {	
    	zipFile = new File(FROMPATH);
        
        try {
        	upZipFile(zipFile ,"/data/data/org.telvotra.telvotra24/files/");
			Log.e(" upZipFile               ","end");
			 } catch (ZipException e) {
			e.printStackTrace();
			// An archive that an earlier start cut short is no whole zip: removed, it is copied
			// out again on the next start.
			zipFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(" upZipFile               ","Exception openTerminal");
		}
        // Runs however the unzip ended; chmod of missing files only shows up in the log.
        InitEnvironmet();
    }


    SdcardPath="";
    SdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();  
    
   

 
  
    mAdView = new AdView(this);
    mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    mAdView.setAdSize(AdSize.BANNER);
    bannerLayout = new RelativeLayout(this);  
    
  
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
    // The banner layout goes onto the decor view's root, so it sits above the content views.
    viewGroup = (ViewGroup) this.getWindow().getDecorView().getRootView();
  
    ViewGroup.LayoutParams ad_layout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 150);  
    mAdView.setLayoutParams(ad_layout_params); 
    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(  
            RelativeLayout.LayoutParams.WRAP_CONTENT,  
            RelativeLayout.LayoutParams.WRAP_CONTENT);
      
    // Bottom-aligned and centered horizontally within the full-screen banner layout.
    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
    adParams.addRule(RelativeLayout.CENTER_IN_PARENT,1);
    
    

   bannerLayout.addView(mAdView,adParams);  
     
   viewGroup.addView(bannerLayout);  
   
    mAdView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
            if (!adAdded) {
                adAdded = true;
            }
        }
    });
    mAdView.loadAd(new AdRequest.Builder().build());
    // Created on onCreate's thread with no Looper given, so it is bound to the main looper and
    // handleMessage runs on the UI thread.
    handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) { 
            case 0:
                // Cases 0 and 5 only change visibility when it differs, so repeated calls do
                // nothing.
                if(mAdView.getVisibility() == View.VISIBLE)
                 mAdView.setVisibility(View.GONE);
            	break;
            case 1:
             if(interstitialLoaded==0)
             {   
            	 loadInterstitialJava();
             }
            	 break;
            case 3:
            	showInterstitialJava();
  
           	break; 
            case 4:
            	topBt.setVisibility(View.GONE);
	            b_button_show=false;
           	break;
            case 5:
            	if(mAdView.getVisibility() == View.GONE)
            	  mAdView.setVisibility(View.VISIBLE);
            	break;
            // Both shell calls block the UI thread until their shells exit; the test program
            // itself keeps running in the background.
            case 7:
            	RootCommand_chmod777();
            	RootCommand_exex_test();
            	Log.e(" RootCommand               ","cmd3");
                break;
            }
        }
    };

	}
    /**
     * Each call builds a new InterstitialAd and drops the reference to the previous one.
     */
    public void loadInterstitialJava()
    {
    	mInterstitialAd = new InterstitialAd(this);
    	mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    	mInterstitialAd.setAdListener(new AdListener() {
    		@Override
    		public void onAdLoaded() {
    			interstitialLoaded=1;
    		}

    		@Override
    		public void onAdClosed() {
    			interstitialLoaded=0;
    		}
    	});
    	mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
    
	public void showInterstitialJava()
	{
		// If nothing is loaded yet the request is dropped; no load is started from here.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded())
			mInterstitialAd.show();
	}

}
