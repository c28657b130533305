/*
 * Background task that copies text from a subclass-supplied Reader into a named file under a given
 * directory. doInBackground passes the task's params to getFileContent, streams the reader into
 * the file in 4096-character chunks and returns the file. After an IOException it logs the error
 * and returns null instead, so the result handler must expect null.
 */
package com.zalbetia.mobile.support;

import android.os.AsyncTask;

import com.zalbetia.mobile.log.MLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;

public abstract class FileWritingAsyncTask<T> extends AsyncTask<T, Integer, File> {
    private final File file;
    private final String fileName;

    public FileWritingAsyncTask(File file, String fileName) {
        this.file = file;
        this.fileName = fileName;
    }

    protected abstract Reader getFileContent(T... arg);

    @Override
    protected File doInBackground(T... arg) {
        File htmlFile;
        try {
            htmlFile = writeToFile(file, fileName, getFileContent(arg));
        } catch (IOException e) {
            MLog.e(e, "IOException - creating safe HtmlFile");
            htmlFile = null;
        }
        return htmlFile;
    }

    private static File writeToFile(File filesDir, String fileName, Reader contentReader) throws IOException {
        File destFile = new File(filesDir, fileName);
        // createNewFile does nothing when the file already exists; the FileWriter below then
        // truncates it, so any old content is replaced.
        destFile.createNewFile();

        int n;
        char[] buf = new char[4096];
        BufferedWriter out = new BufferedWriter(new FileWriter(destFile));
        try {
            while (-1 != (n = contentReader.read(buf))) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }

        return destFile;
    }
}
