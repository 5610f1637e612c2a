/*
 * Checks whether the running JRE's security folder already holds policy jars that grant unlimited
 * cryptography and, if not, copies bundled replacement jars from the classpath into it. doInstall
 * records java.home and user.home into Hash and picks a resource subfolder from the vendor and
 * version. It then reads default_local.policy and default_US_export.policy out of the installed
 * jars and installs only when either one lacks the CryptoAllPermission line. When a jar cannot be
 * written to the security folder, it is copied into user.home instead and its path is stored in
 * Hash. showNotInstalledFatalAppError reads Hash, so it only has data after doInstall has run.
 */
package telvilia.ext.client;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import telvilia.util.UTIL_;

/**
  Unlimited Strength Java(TM) Cryptography Extension Policy Files InstallerClass
  Telepiti a local_policy.jar es US_export_policy.jar fajlokat a
      System.getProperty("java.home") \\lib\\security   konyvtarba
*/
public class UnlimitedCryptoPolicyInstaller  {

	/**
	 * Passes values from doInstall to showNotInstalledFatalAppError: "UserHome",
	 * "DestinationFolder", and "FromFile0"/"FromFile1" holding the fallback copy paths; it stays
	 * empty until doInstall gets past the java.home, java.version and user.home checks.
	 */
	private Hashtable Hash = new Hashtable();


	public UnlimitedCryptoPolicyInstaller()  {
	}


	public Vector doInstall() throws SecurityException, IOException  {
		return doInstall((StringBuffer)null);
	}


	/**
	 * Beyond the return rules noted inside, it throws SecurityException for a missing system
	 * property or an unmatched runtime, and IOException for a missing bundled resource. It throws
	 * UnsupportedOperationException when installation was needed but nothing reached the security
	 * folder. The caller's log is appended only on the two return paths and just before the
	 * UnsupportedOperationException; the SecurityException and IOException exits leave it
	 * untouched.
	 */
	public Vector doInstall(StringBuffer log) throws SecurityException, IOException, UnsupportedOperationException  {

		/*
		  RetVal:
		   ret != null    Filenames install successfully (both of filenames need to be delete for uninstall)
		   ret empty      No installation needed
		   Exceptions     Problem at installation
		*/
		Vector installedfilenames = new Vector();

		// Collects the trace locally so the caller's buffer receives it in one piece at the exit
		// points.
		StringBuffer logsb = new StringBuffer();

		// This class's loader supplies the bundled jars under
		// telvilia/resources/UnlimitedCryptoPolicy/.
		ClassLoader classloader = getClass().getClassLoader();
		String java_home = System.getProperty("java.home");
		if (java_home == null)  {
			throw new SecurityException("Unable to detect JAVA_HOME");
		}
		String java_version = System.getProperty("java.version");
		if (java_version == null)  {
			throw new SecurityException("Unable to detect JAVA_VERSION");
		}
		logsb.append("\njava.home: ");
		logsb.append(java_home);
		String user_home = System.getProperty("user.home");
		if (user_home == null)  {
			throw new SecurityException("Unable to detect USER_HOME");
		}
		logsb.append("\nuser.home: ");
		logsb.append(user_home);
		// Because user.home is stored here, Hash is non-empty for every run that passed the three
		// property checks, even when no install turns out to be needed.
		Hash.put("UserHome", new String(user_home));

		// For example, java.home "/opt/jre" on a Unix-like system gives "/opt/jre/lib/security".
		String destinationfolder = java_home+File.separator+"lib"+File.separator+"security";
		Hash.put("DestinationFolder", new String(destinationfolder));
		logsb.append("\nDestinationFolder: ");
		logsb.append(destinationfolder);

		// supported and resourcedir together select the bundled resource folder; startsWith
		// matches a prefix, so java.version "1.6.0_45" picks the "1.6.0" subfolder. If no vendor
		// or version matches, supported stays false, which matters only if installation turns out
		// to be needed.
		boolean supported = false;
		StringBuffer resourcedir = new StringBuffer();
		// sun
		if (System.getProperty("java.vendor").startsWith("Sun Microsystems"))  {
			resourcedir.append("SUN/");
			if (java_version.startsWith("1.4.0"))  {
				supported = true;
				resourcedir.append("1.4.0");
			}
			else if (java_version.startsWith("1.4.1"))  {
				supported = true;
				resourcedir.append("1.4.1");
			}
			else if (java_version.startsWith("1.4.2"))  {
				supported = true;
				resourcedir.append("1.4.2");
			}
			else if (java_version.startsWith("1.5.0"))  {
				supported = true;
				resourcedir.append("1.5.0");
			}
			else if (java_version.startsWith("1.6.0"))  {
				supported = true;
				resourcedir.append("1.6.0");
			}
			else if (java_version.startsWith("1.7.0"))  {
				supported = true;
				resourcedir.append("1.7.0");
			}
			else if (java_version.startsWith("1.8.0"))  {
				supported = true;
				resourcedir.append("1.8.0");
			}
		}
		// Apple Computer, Inc. and Apple Inc.
		else if (System.getProperty("java.vendor").startsWith("Apple Computer") || System.getProperty("java.vendor").startsWith("Apple Inc."))  {
			resourcedir.append("SUN/");
			if (java_version.startsWith("1.4.0"))  {
				supported = true;
				resourcedir.append("1.4.0");
			}
			else if (java_version.startsWith("1.4.1"))  {
				supported = true;
				resourcedir.append("1.4.1");
			}
			else if (java_version.startsWith("1.4.2"))  {
				supported = true;
				resourcedir.append("1.4.2");
			}
			else if (java_version.startsWith("1.5.0"))  {
				supported = true;
				resourcedir.append("1.5.0");
			}
			else if (java_version.startsWith("1.6.0"))  {
				supported = true;
				resourcedir.append("1.6.0");
			}
			else if (java_version.startsWith("1.7.0"))  {
				supported = true;
				resourcedir.append("1.7.0");
			}
			else if (java_version.startsWith("1.8.0"))  {
				supported = true;
				resourcedir.append("1.8.0");
			}
		}
		// oracle
		else if (System.getProperty("java.vendor").startsWith("Oracle Corporation"))  {
			resourcedir.append("SUN/");
			if (java_version.startsWith("1.4.0"))  {
				supported = true;
				resourcedir.append("1.4.0");
			}
			else if (java_version.startsWith("1.4.1"))  {
				supported = true;
				resourcedir.append("1.4.1");
			}
			else if (java_version.startsWith("1.4.2"))  {
				supported = true;
				resourcedir.append("1.4.2");
			}
			else if (java_version.startsWith("1.5.0"))  {
				supported = true;
				resourcedir.append("1.5.0");
			}
			else if (java_version.startsWith("1.6.0"))  {
				supported = true;
				resourcedir.append("1.6.0");
			}
			else if (java_version.startsWith("1.7.0"))  {
				supported = true;
				resourcedir.append("1.7.0");
			}
			else if (java_version.startsWith("1.8.0"))  {
				supported = true;
				resourcedir.append("1.8.0");
			}
		}
		// ibm
		else if (System.getProperty("java.vendor").startsWith("IBM Corporation"))  {
			// In this branch any version without a "1.4.2" prefix falls through to the 1.5.0
			// resources, so supported is always true here.
			resourcedir.append("IBM/");
			if (java_version.startsWith("1.4.2"))  {  //&&&IBM ezt az esetet nem vizsgaltuk ki, lehet nem mukodik!!!
				supported = true;
				resourcedir.append("1.4.2");
			}
			else  {  //&&&IBM ezt az esetet nem vizsgaltuk ki, lehet nem mukodik!!!
				supported = true;
				resourcedir.append("1.5.0");
			}
		}

		// read policy
		boolean needinstall = true;
		// Each flag becomes true only if its jar contains the named policy entry and that entry
		// contains the CryptoAllPermission line; a missing jar, a missing entry or a read error
		// leaves it false and forces installation.
		boolean localOk = false;
		boolean exportOk = false;
		
		// One 1024-byte buffer is shared by every read loop in this method.
		byte [] buffer = new byte[1024];
		FileInputStream fis = null;
		JarInputStream jis = null;
		
		File file;
		
		// Both jars are read inside one try, so a failure on the first one, such as a missing
		// local_policy.jar, skips the second check; both flags then stay false and installation
		// proceeds.
		try {
			// local_policy.jar
			file = new File(destinationfolder, "local_policy.jar");
			logsb.append("\n\nReading policy file: ");
			logsb.append(file.getAbsolutePath());
			
			fis = new FileInputStream(file);
			// The true argument makes JarInputStream verify signed entries while reading.
			jis = new JarInputStream(fis, true);
			
			JarEntry jarEntry;
			// Only the named policy entry is read; other entries are skipped, and the loop stops
			// after the first match.
			while ((jarEntry = jis.getNextJarEntry()) != null)  {
				String entryname = jarEntry.getName();
				if (!entryname.equals("default_local.policy"))  {
					continue;
				}
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int bytesread;
				while ((bytesread = jis.read(buffer, 0, buffer.length)) != -1)  {
					baos.write(buffer, 0, bytesread);
				}
				
				// Decodes with the platform default charset before the substring search.
				String content = new String(baos.toByteArray());
				if (content.indexOf("permission javax.crypto.CryptoAllPermission;") > -1)  {
					localOk = true;
				}
				logsb.append("\n\tContent:\n");  logsb.append(content);				
				break;
			}
			
			jis.close();
			fis.close();
			logsb.append("\n\tUnlimited OK1: ");  logsb.append(localOk);
			
			// US_export_policy.jar
			file = new File(destinationfolder, "US_export_policy.jar");
			logsb.append("\n\nReading policy file: ");
			logsb.append(file.getAbsolutePath());
			
			fis = new FileInputStream(file);
			jis = new JarInputStream(fis, true);
			
			while ((jarEntry = jis.getNextJarEntry()) != null)  {
				String entryname = jarEntry.getName();
				if (!entryname.equals("default_US_export.policy"))  {
					continue;
				}
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int bytesread;
				while ((bytesread = jis.read(buffer, 0, buffer.length)) != -1)  {
					baos.write(buffer, 0, bytesread);
				}
				
				String content = new String(baos.toByteArray());
				if (content.indexOf("permission javax.crypto.CryptoAllPermission;") > -1)  {
					exportOk = true;
				}
				logsb.append("\n\tContent:\n");  logsb.append(content);				
				break;
			}
			
			jis.close();
			fis.close();
			logsb.append("\n\tUnlimited OK2: ");  logsb.append(exportOk);
			
		} catch (Throwable t)  {
			if (jis != null)  {
				try { jis.close(); } catch (IOException e) { }
			}
			if (fis != null)  {
				try { fis.close(); } catch (IOException e) { }
			}
			// Any Throwable raised while examining the jars becomes a log line and a decision to
			// install, not an exception to the caller.
			logsb.append("\nGot throwable at examining policy files: ");
			logsb.append(t.getClass().getName());
			logsb.append(": ");
			logsb.append(t.getMessage());
		}

		if (localOk && exportOk)  {
			needinstall = false;
		}

		logsb.append("\n\nIs necessary to install Unlimited Crypto: ");  logsb.append(needinstall);  logsb.append("\n");
		// This return comes before the supported check, so a runtime with no matching resources is
		// still accepted when its policies already allow unlimited crypto.
		if (!needinstall)  {
			logsb.append("\nReturning: {}");
			if (log != null)  {
				log.append(logsb);
			}
			return new Vector();
		}
		
		//Check for a supported Java version.
		if (!supported)  {
			throw new SecurityException("No resource found to install Unlimited Crypto Policy for " + System.getProperty("java.vendor") + " Java");
		}

		// install policy
		String [] fileNames = new String[2];
		fileNames[0] = "local_policy.jar";
		fileNames[1] = "US_export_policy.jar";

		String tofilename;
		StringBuffer errorsb = new StringBuffer();
		for (int i=0; i<fileNames.length; i++ )  {
			tofilename = fileNames[i];
			file = new File(destinationfolder, tofilename);
			// needinstall is always true here, because the false case returned earlier; each jar
			// is copied to the security folder, and any failure sets nopermission for the
			// user.home fallback.
			if (needinstall)  {
				boolean nopermission = false;
				StringBuffer sb = new StringBuffer();
				sb.append("telvilia/resources/UnlimitedCryptoPolicy/");
				sb.append(resourcedir);
				sb.append("/");
				sb.append(fileNames[i]);
				String resourcename = sb.toString();
				try {
					//Read from resource.
					InputStream is = classloader.getResourceAsStream(resourcename);
					// The whole resource is buffered before the target is opened, so a failure
					// while reading the resource never truncates the existing jar.
					if (is != null)  {

						//Read resource data.
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int bytesread;
						try {
							while ((bytesread = is.read(buffer, 0, buffer.length)) != -1)  {
								baos.write(buffer, 0, bytesread);
							}
						}  finally  {
							is.close();
						}

						//Create if needed.
						file.createNewFile();
						//Check if we can open file for writing.
						FileOutputStream fos = new FileOutputStream(file);
						//Write resource data to file.
						fos.write(baos.toByteArray());
						//Close file.
						fos.flush();
						fos.close();
						baos = null;
						logsb.append("\n");  logsb.append(tofilename);  logsb.append(" successfully installed to: ");  logsb.append(file.getAbsolutePath());
						// Only writes into the security folder are recorded; user.home copies are
						// not, so they never count toward the return value.
						installedfilenames.addElement(new String(file.getPath()));
					}  else  {
						// A missing resource is recorded rather than thrown, then turned into an
						// IOException right after the try, which ends the loop; if
						// local_policy.jar was already written, it stays in place.
						errorsb.append("Resource not found: ");
						errorsb.append(resourcename);
					}
				}  catch (FileNotFoundException ioe)  {
					// Every exception type leads here; for example, a FileNotFoundException from
					// opening a read-only target results in a user.home copy.
					nopermission = true;
				}  catch (SecurityException se)  {
					nopermission = true;
				}  catch (Throwable t)  {
					nopermission = true;
				}

				//specialis hiba eseten kilep
				if (errorsb.length() > 0)  {
					throw new IOException(errorsb.toString());
				}

				//Without permission copy to the alternative folder instead.
				if (nopermission)  {
					// The fallback writes directly into user.home under the same file name, keyed
					// "FromFile0" or "FromFile1" by loop index. The resource is fetched again from
					// the class loader, and any exception in this block propagates to the caller.
					String alternativefolder = user_home;
					File alternativefile = new File(alternativefolder, tofilename);
					String key = new String("FromFile"+i);
					Hash.put(key, alternativefile.getPath());

					//Read from resource.
					InputStream is = classloader.getResourceAsStream(resourcename);
					if (is != null)  {

						//Read resource data.
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int bytesread;
						try {
							while ((bytesread = is.read(buffer, 0, buffer.length)) != -1)  {
								baos.write(buffer, 0, bytesread);
							}
						}  finally  {
							is.close();
						}

						//Create if needed.
						alternativefile.createNewFile();
						//Check if we can open file for writing.
						FileOutputStream fos = new FileOutputStream(alternativefile);
						//Write resource data to file.
						fos.write(baos.toByteArray());
						//Close file.
						fos.flush();
						fos.close();
						baos = null;
						logsb.append("\n");  logsb.append(tofilename);  logsb.append(" copied to: ");  logsb.append(alternativefile.getAbsolutePath());
					}
				}
			}
		}

		logsb.append("\nReturning: ");  logsb.append(installedfilenames);
			
		if (log != null)  {
			log.append(logsb);
		}

		// Installation was needed but nothing reached the security folder, including runs where
		// both jars went only to user.home; the log was already appended above, so the caller
		// keeps the trace.
		if (needinstall && installedfilenames.size()==0)  {
			throw new UnsupportedOperationException("Unable to install \"Unlimited Strength Java(TM) Cryptography Extension Policy Files\"");
		}

		return installedfilenames;
	}


	/**
	 * Returns false without showing anything when Hash is empty, meaning doInstall never ran or
	 * stopped at a missing property. Otherwise it builds a message from translated texts, passes
	 * it to fatalAppError and returns true, even if doInstall found nothing to install.
	 */
	public boolean showNotInstalledFatalAppError(AppAssistant assistant)  {
		if (Hash.size() == 0)  {
			return false;
		}

		String destfolder = (String)Hash.get("DestinationFolder");
		String userhome = (String)Hash.get("UserHome");
		// Element 0, the destination folder, fills the {0} placeholders and element 1, the user
		// home, fills {1}.
		Object [] args = {destfolder, userhome};
		StringBuffer sb = new StringBuffer();
		sb.append(assistant.translateIt("A program megfelel\u0151 m\u0171k\u00f6d\u00e9s\u00e9hez a korl\u00e1tlan er\u0151ss\u00e9g\u0171 titkos\u00edt\u00e1si kieg\u00e9sz\u00edt\u00e9s telep\u00edt\u00e9se sz\u00fcks\u00e9ges."));  sb.append("|");
		sb.append(assistant.translateIt("A korl\u00e1tlan er\u0151ss\u00e9g\u0171 titkos\u00edt\u00e1s Java futtat\u00f3 k\u00f6rnyezetbe t\u00f6rt\u00e9n\u0151 telep\u00edt\u00e9se nem volt lehets\u00e9ges,| mert a(z) {0} k\u00f6nyvt\u00e1r \u00edr\u00e1s\u00e1hoz nincs megfelel\u0151 jogosults\u00e1g.", args));  sb.append("|");
		sb.append("||");
		sb.append(assistant.translateIt("K\u00e9rje a rendszergazda seg\u00edts\u00e9g\u00e9t a k\u00f6vetkez\u0151 f\u00e1jloknak a(z) {0} k\u00f6nyvt\u00e1rba m\u00e1sol\u00e1s\u00e1hoz:", args));  sb.append("|");
		// The jar names carry a literal "~/" prefix and are indented with TAB and ended with CRLF;
		// the last text is formatted with args, so its {1} receives the user home.
		sb.append(UTIL_.TAB);  sb.append("~/local_policy.jar");           sb.append(UTIL_.CRLF);
		sb.append(UTIL_.TAB);  sb.append("~/US_export_policy.jar");  sb.append(UTIL_.CRLF);
		sb.append(assistant.translateIt("ahol a \"~\" jel a(z) {1} k\u00f6nyvt\u00e1rat jel\u00f6li.", args));
		assistant.fatalAppError(null, sb.toString(), null);
		return true;
	}


}
