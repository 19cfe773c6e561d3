/*
 * PdfPrint drives a PrintDocumentAdapter through its two phases in strict sequence, starting the
 * write phase only from inside the layout callback. The file descriptor is opened between the
 * phases. It is closed on each of the three write outcomes before the listener is told. A layout
 * failure or a failed open reports straight to the listener, with no descriptor to release. The
 * only state an instance keeps is the final attributes, so the same PdfPrint can be used for
 * several prints.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Prints a PrintDocumentAdapter's document into a PDF file: lays it out with the given attributes,
 * writes all pages to the file, then calls the listener. It lives in android.print because the
 * adapter's result callbacks can only be made from this package.
 */
public class PdfPrint {

    public interface OnPdfPrintedListener {
        void onSuccess(File file);

        void onFailure(String error);
    }

    /**
     * Used for layout only; the write phase takes no attributes of its own.
     */
    private final PrintAttributes attributes;

    public PdfPrint(PrintAttributes attributes) {
        this.attributes = attributes;
    }

    public void print(PrintDocumentAdapter adapter, File file, OnPdfPrintedListener listener) {
        // Layout gets no previous attributes, no cancellation signal and no extras, and the
        // PrintDocumentInfo and changed flag it returns are not consulted. Writing begins only
        // once the adapter calls onLayoutFinished.
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                ParcelFileDescriptor fd;
                try {
                    // MODE_TRUNCATE cuts an existing file to zero, so a shorter new PDF leaves no
                    // old bytes behind. MODE_CREATE makes the file if it is absent.
                    fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                } catch (IOException e) {
                    // String.valueOf turns a null exception message into "null", so the listener
                    // never receives a null error.
                    listener.onFailure(String.valueOf(e.getMessage()));
                    return;
                }
                // All pages are requested. The CancellationSignal is created here and never
                // cancelled, so onWriteCancelled can only come from the adapter itself.
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                // The descriptor is released before onSuccess, so the listener can
                                // open the finished file.
                                close(fd);
                                listener.onSuccess(file);
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                close(fd);
                                listener.onFailure(String.valueOf(error));
                            }

                            @Override
                            public void onWriteCancelled() {
                                close(fd);
                                listener.onFailure("cancelled");
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                listener.onFailure(String.valueOf(error));
            }
        }, null);
    }

    /**
     * A failure to close is swallowed so that it cannot replace the outcome the caller reports
     * next.
     */
    private static void close(ParcelFileDescriptor fd) {
        try {
            fd.close();
        } catch (IOException ignored) {
        }
    }
}
