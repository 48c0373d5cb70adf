/*
 * Parses a HAR file once, in the constructor, and keeps the resulting log so the page load time
 * can be computed from it later. Reader warnings go to standard output and parse or I/O failures
 * are rethrown as UncheckedIOException, so no checked exception leaves construction.
 * calculatePageLoadTime reads only the stored log and never the file again.
 */
package com.cyleto.bmp.proxy;

import com.fasterxml.jackson.core.JsonParseException;

import edu.umass.cs.benchlab.har.HarEntries;
import edu.umass.cs.benchlab.har.HarEntry;
import edu.umass.cs.benchlab.har.HarLog;
import edu.umass.cs.benchlab.har.HarPage;
import edu.umass.cs.benchlab.har.HarPages;
import edu.umass.cs.benchlab.har.HarWarning;
import edu.umass.cs.benchlab.har.tools.HarFileReader;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/** Implements basic HAR logs data getters.
 *
 */

class HarFileData {

    private HarLog log;

    HarFileData(String filePath){

        File file = new File(filePath);
        HarFileReader fileReader = new HarFileReader();

        try {

            List<HarWarning> warnings = new ArrayList<HarWarning>();
            // Reader warnings are printed, not treated as errors. A file that cannot be read
            // fails here, before calculatePageLoadTime can run.
            log = fileReader.readHarFile(file, warnings);

            for (HarWarning warning: warnings) {
                System.out.println("File:" + filePath + " - Warning:" + warning);
            }

        } catch (JsonParseException e) {
            // JsonParseException is a subclass of IOException, so it must be caught first; it only
            // adds a console message before being wrapped like any other IOException.
            System.out.println("JSON mistakes");
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    long calculatePageLoadTime(){
        /**
         * calculates full page load time
         */

        HarPages pages = log.getPages();
        // Only the first page's start time is used, and an empty pages list makes get(0) throw
        // IndexOutOfBoundsException.
        HarPage page = pages.getPages().get(0);
        long startTime = page.getStartedDateTime().getTime();

        HarEntries entries = log.getEntries();
        List<HarEntry> entryList = entries.getEntries();
        //get last response.
        long maxTime = entryList.stream().mapToLong(harEntry ->
                harEntry.getStartedDateTime().getTime() + harEntry.getTime()).max().orElse(0);

        // Each entry ends at its start in epoch milliseconds plus its duration. For example, a
        // page start of 1000 with entries ending at 1500 and 2300 gives 1300. With no entries, max
        // falls back to 0, so the result is minus the page start time.
        return maxTime - startTime;
    }
}
