/*
 * Opens a Generic Connection Framework stream connection from a URL and holds its input and output
 * streams. The constructor opens the connection and both streams; if opening a stream fails, it
 * closes whatever was opened and rethrows. closeInput and closeOutput close one side, while
 * closeAll closes output, input, then the connection. Each close ignores errors and nulls its
 * field, so repeated calls do nothing.
 */
package Raldeno;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class StreamLink {
    private StreamConnection connection;
    private InputStream input;
    private OutputStream output;
    public String tag;
    private String url;
    public String label;

    public final InputStream getInput() {
        return this.input;
    }

    public final OutputStream getOutput() {
        return this.output;
    }

    public final void closeOutput() {
        try {
            // Nulling the field makes later calls no-ops, and getOutput returns null afterwards.
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
        } catch (Exception e) {
        }

    }

    public final void closeInput() {
        try {
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
        } catch (Exception e) {
        }

    }

    public StreamLink(String url, String name, String tag, String label) throws IOException {
        this.tag = tag;
        this.url = url;
        this.label = label;
        // If Connector.open throws, nothing has been opened yet and the exception simply
        // propagates.
        this.connection = (StreamConnection) Connector.open(this.url);
        try {
            this.input = this.connection.openInputStream();
            this.output = this.connection.openOutputStream();
        } catch (IOException e) {
            // Releases the connection and any stream already opened before the failure is passed
            // to the caller.
            closeAll();
            throw e;
        }
    }

    /**
     * Synchronized so concurrent shutdowns do not close the same object twice or race on the null
     * checks.
     */
    public final synchronized void closeAll() {
        try {
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
        } catch (IOException e) {
        }

        try {
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
        } catch (IOException e) {
        }

        try {
            if (this.connection != null) {
                this.connection.close();
                this.connection = null;
            }
        } catch (IOException e) {
        }

    }
}
