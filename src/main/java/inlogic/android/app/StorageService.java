/*
 * Shared singleton that maps a URL to a local file named after its last path segment. The file
 * goes in a cache folder on external storage when that is mounted, and otherwise in the context's
 * internal file directory. An existing file is returned. Otherwise a download thread starts and
 * null is returned, so callers must ask again later.
 */
package inlogic.android.app;

import android.os.Environment;

import java.io.File;

public class StorageService {
	
	private Thread thread;
	private static StorageService instance = new StorageService();
	
	public static StorageService getInstance(){
		return instance;
	}
	
	public File getFile(String surl,
			AbstractActivity context){

		boolean internal = false;
		String fileName = surl.substring(surl.lastIndexOf("/") + 1);
		
		String state = Environment.getExternalStorageState();
		System.out.println("Device state: "+state);
		
		File path = null;
		try {
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				File externalDir = Environment.getExternalStorageDirectory();
				new File(externalDir, "/Android/data/com.zapak.zapper/cache/").mkdirs();
				path = new File(externalDir, "/Android/data/com.zapak.zapper/cache/"+ fileName);
			}else{
				internal = true;
				path = context.getFileStreamPath(fileName);
			}
			System.out.println("FilePath: "+path.getPath() + " URL: "+surl);
			
			if(path.exists()){
			    return path;
			}else{
				thread = new Thread(new DownloadFile(path, surl,context,internal));
				thread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public boolean isThreadRunning(){
		// Only RUNNABLE counts, so a download thread that is blocked or waiting reports false
		// here.
		return thread != null && thread.getState() == Thread.State.RUNNABLE;
	}
	
	public void terminateThread(){
		if(thread != null && thread.getState() == Thread.State.RUNNABLE){
			thread.interrupt();		
		}    
	}

}
