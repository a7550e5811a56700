/*
 * Stand-in for a small PDF printing library that no registry here serves: it drives a
 * PrintDocumentAdapter's layout and write into a named file. See stubs/ in the README. It sits
 * in android.print because the result callbacks' constructors are package-private.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class PDFPrint {
    private final PrintAttributes attributes;

    public PDFPrint(PrintAttributes attributes) {
        this.attributes = attributes;
    }

    /** Lays the document out with the attributes, then writes all its pages to dir/fileName. */
    public void print(final PrintDocumentAdapter adapter, final File dir, final String fileName) {
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                try {
                    File file = new File(dir, fileName);
                    file.createNewFile();
                    final ParcelFileDescriptor output = ParcelFileDescriptor.open(file,
                            ParcelFileDescriptor.MODE_READ_WRITE);
                    adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(),
                            new PrintDocumentAdapter.WriteResultCallback() {
                                @Override
                                public void onWriteFinished(PageRange[] pages) {
                                    try {
                                        output.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }
}
