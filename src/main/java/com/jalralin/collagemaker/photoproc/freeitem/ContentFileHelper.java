package com.jalralin.collagemaker.photoproc.freeitem;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes through the ContentResolver where direct file access fails (the removable card on API
 * 19).
 */
public class ContentFileHelper {
  private final ContentResolver resolver;
  private final File file;

  public ContentFileHelper(ContentResolver resolver, File file) {
    this.resolver = resolver;
    this.file = file;
  }

  /**
   * Makes the file a folder: directly, or else by writing an empty file into it through the
   * resolver and removing it again.
   */
  public void createDirectory() throws IOException {
    if (file.isDirectory() || file.mkdirs()) {
      return;
    }
    File probe = new File(file, ".probe");
    OutputStream out = resolver.openOutputStream(Uri.fromFile(probe));
    if (out != null) {
      out.close();
    }
    probe.delete();
    if (!file.isDirectory()) {
      throw new IOException("cannot create " + file);
    }
  }

  /**
   * A stream that writes the file, or null when the resolver gives none.
   */
  public OutputStream openOutputStream() throws FileNotFoundException {
    return resolver.openOutputStream(Uri.fromFile(file));
  }
}
