/*
 * Downloads a URL into a temporary file beside the target and moves it into place only when the
 * byte count equals the server's reported content length. run first calls deleteTempFiles to clear
 * leftover .temp files and trim old files in that directory. It then streams the response through
 * writeFile, and finally either copies the temp file into the activity's private storage or
 * renames it onto the target. writeFile is the copy loop shared by both steps and stops early when
 * the thread is interrupted.
 */
package inlogic.android.app;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile implements Runnable {
	
	private File targetFile;
	private boolean isInternalStorage;
	private String surl, dir;
	private AbstractActivity context;
	
	public DownloadFile(File file, String url, AbstractActivity context, boolean isInternalStorage) {
		this.targetFile = file;
		this.surl = url;
		this.context = context;
		this.isInternalStorage = isInternalStorage;
		// dir keeps the trailing slash, e.g. "/a/b/c.dat" gives "/a/b/", so file names can be
		// appended to it with concat.
		this.dir = file.getPath().substring(0, file.getPath().lastIndexOf("/")+1);
	}
	
	private void deleteTempFiles() {
		File delFile = null;	
		long oldestModified = 0;		
		int fileCount = 0;
				
		System.out.println("Directory: " + dir);
		
		File filePath = new File(dir);		
		File [] files = filePath.listFiles();
	
		if (files == null) return;
		
		for (File currFile : files) {
			
			System.out.println("File Name: " + currFile.getName());
			
			if (currFile.getName().endsWith(".temp")) {
				currFile.delete();
			}
			else {			
				fileCount++;
				
				// oldestModified == 0 marks that no candidate has been seen yet; after that, the smallest
				// lastModified wins.
				if (oldestModified == 0 || oldestModified > currFile.lastModified()) {
					System.out.println("Old file: " + currFile.getName());
					oldestModified = currFile.lastModified();
					delFile = currFile;
				}
			}
		}
		
		// Temp files are not counted; with three or more other files the single oldest is removed,
		// e.g. three files leave two before the new download lands.
		if (fileCount > 2 && delFile != null) {
			System.out.println("File Count: " + fileCount + " Deleting file: " + delFile.getName());		
			delFile.delete();
		}
	}
	
	private long writeFile(OutputStream out, InputStream input) throws IOException {
		long size = 0;
		
		while (true) {
			System.out.println("Thread Interrupted: " + Thread.currentThread().isInterrupted());
			
			// Returns the bytes copied so far, which then rarely matches the content length, so
			// run leaves the temp file where it is.
			if (Thread.currentThread().isInterrupted()) return size;
			
			byte[] buffer = new byte[1024];
			// read into buffer, always
			int bytesRead = input.read( buffer );

			System.out.println("Bytes Read: " + bytesRead);
			
			if ( bytesRead == -1 ) break;

			if ( bytesRead > 0 ) {
				out.write ( buffer, 0, bytesRead);				
			}
			
			size += bytesRead;
		}
		
		return size;
	}

	@Override
	public void run() {
		InputStream input = null;
		HttpURLConnection con = null;
		FileInputStream fInput = null;
		FileOutputStream out = null, output = null;
				
		try {
			deleteTempFiles();
			
			URL url = new URL(surl);

			con = (HttpURLConnection) url.openConnection();
			input = new BufferedInputStream(con.getInputStream());	

			// The temp name keeps the target name up to and including its first dot, so
			// "map.v2.dat" becomes "map.temp" in dir.
			File file = new File(dir.concat(targetFile.getName().substring(0, targetFile.getName().indexOf(".")+1).concat("temp")));
		
			output = new FileOutputStream(file);					
			
			long size = writeFile(output, input);
			
			output.flush();
			
			// getContentLength is -1 when the server sends no length, so such downloads are never
			// moved into place.
			if (con.getContentLength() == size) {			
				if (isInternalStorage) {
					try {			
						fInput = new FileInputStream(file);					
						// MODE_PRIVATE replaces any existing private file of that name, so the
						// copied download overwrites the earlier one.
						out = context.openFileOutput(targetFile.getName(), Context.MODE_PRIVATE);					
						writeFile(out, fInput);			
					}					
					finally {
						out.close();
						fInput.close();
					}					
				}
				else file.renameTo(targetFile);
			}
			// Reached whether or not the download was moved into place.
			if (!context.isActive()) {				
				context.finish();	
			}
		} catch (Exception e) {
			e.printStackTrace();	
		} finally {
			try {
				if ( input != null ) {
					input.close();
				}
				if ( con != null ) {
					con.disconnect();
				}
				if ( output != null ) {
					output.close();
				}
			} catch (Exception e) {
				e.printStackTrace();	
			}
		}
	}
}
