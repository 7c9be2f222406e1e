/*
 * Opens a serial stream to a discovered service record on its own thread and stores the resulting
 * StreamLink in the owning BluetoothManager. The URL comes from the record or, when the record
 * gives none, from BluetoothManager.buildUrl. Missing local or remote names fall back to defaults.
 * Calls to the listener's tick signal failure.
 */
package Raldeno;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;

/**
 * A thread that attempts to connect to the service.
 */
final class ServiceConnectThread extends Thread {
	
	private final BluetoothManager owner;

    private ServiceRecord record;
    private Tickable listener;

    /**
     * @param owner the manager that receives the connection
     * @param record the service to connect to
     * @param listener notified when connecting fails
     */
    ServiceConnectThread(BluetoothManager owner, ServiceRecord record, 
    		Tickable listener){
    	this.owner = owner;
    	this.record = record;
    	this.listener = listener;
    }

    public final void run() {
        try {
            LocalDevice.getLocalDevice().getBluetoothAddress();
        } catch (Exception ignore) {
        	listener.tick();
        }
        
        String remoteName = null;
        try {
        	remoteName = record.getHostDevice().getFriendlyName(false);
        } catch(Exception ignoringException) {
            // The remote name falls back to CLIENT when the name lookup throws.
            remoteName = "CLIENT";
	    }
        try {
        	String url = record.getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
        	String localName = LocalDevice.getLocalDevice().getFriendlyName();
        	String address = record.getHostDevice().getBluetoothAddress();
        	
        	// buildUrl is used only when the record yields no URL.
        	if (url == null) {
        		url = BluetoothManager.buildUrl(record);
        	}

            if (localName == null || localName.equals("")) {
                localName = Application.font.convert(Application.texts.get(
            			OptionsScreen.language, "UNKNOWN_DEVICE_NAME"));
            }

            BluetoothManager.setConnection(owner, new StreamLink(url,
            		localName, remoteName, address));
        } catch(Exception ignoringException) {
        	listener.tick();
        }
        // Tick also fires when no connection was stored, so one failing run can tick more than
        // once.
        if (BluetoothManager.connectionOf(owner) == null) {
        	listener.tick();
        }
    }
}
