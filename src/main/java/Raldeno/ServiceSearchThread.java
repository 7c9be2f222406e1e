package Raldeno;

import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.UUID;

/**
 * The thread that investigates if a discovered device has the service we require
 */
final class ServiceSearchThread extends Thread {
	
	private final BluetoothManager owner;

    /**
     * Our constructor
     *
     * @param owner the manager to report to
     */
    ServiceSearchThread(BluetoothManager owner) {
        this.owner = owner;
    }

    /**
     * Called when the thread is started
     */
    public final void run() {
        UUID[] uuidSet = new UUID[1];
        // false selects the 128-bit form built from the 32 hex digits.
        uuidSet[0] = new UUID(BluetoothManager.getServiceUuid(), false);
        // Devices are tried in discovery order, at most maxDevices of them; with 0, none is tried.
        for (int i = 0;
                i < BluetoothManager.getDiscoveredDevices(owner).size() &&
                i < BluetoothManager.getMaxDevices(owner);
                i++) {
            // If the search cannot start, that device is skipped without waiting.
            try {
                // the lock is held from the search's start, so its completion cannot notify before the wait
                synchronized (BluetoothManager.getLock()) {
                    // Results go to the application's manager while the check below reads owner's
                    // record, so stopping early needs them to be one instance.
                    BluetoothManager.getDiscoveryAgent(owner).searchServices(null, uuidSet,
                            (RemoteDevice) BluetoothManager.getDiscoveredDevices(owner).elementAt(i),
                            Application.getInstance().getBluetoothManager());
                    try {
                        // An interrupt ends the wait as if the search had finished.
                        BluetoothManager.getLock().wait();
                    } catch (InterruptedException e) { }
                }
            } catch (BluetoothStateException e) { }
            if (BluetoothManager.getServiceRecord(owner) != null) { break; }
        }
        if (BluetoothManager.getServiceRecord(owner) != null) {
            try {
            	BluetoothManager.setRemoteName(owner, BluetoothManager.getServiceRecord(
                        owner).getHostDevice().getFriendlyName(false));
                // The callback gets the remote name with "+" appended; on lookup failure, the
                // localized unknown-device text; null if no device offers the service.
                BluetoothManager.getCallback(owner).onText(Application.font.convert(
                BluetoothManager.getRemoteName(owner) + "+"));
            } catch (IOException x) {
            	String remoteName = Application.texts.get(
                		OptionsScreen.language, "UNKNOWN_DEVICE_NAME");
                BluetoothManager.getCallback(owner).onText(
                        remoteName + Application.font.convert("+"));
            }
        } else {
            BluetoothManager.getCallback(owner).onText(null);
        }
    }
}
