package Raldeno;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DataElement;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

/**
 * Receives JSR-82 discovery callbacks and owns the queues shared with ReaderThread, which fills
 * messages and drains outgoing.
 */
public final class BluetoothManager implements DiscoveryListener {
	
	public final boolean isHost(){
		return host;
	}
	
	public final StreamLink getConnection(){
		return connection;
	}
	
	private boolean host;

    /**
     * Received messages waiting to be read.
     */
    public Vector messages;

    private Vector registeredTypes;
    private StreamLink connection;
    private Vector discoveredDevices;
    private ServiceRecord serviceRecord;
    private DiscoveryAgent discoveryAgent;
    private StringListener callback;
    private ReaderThread readerThread;

    /**
     * Tags how many messages we have queued for sending
     */
    public int messageCount;

    /**
     * Tags how many messages we have received
     */
    public int receivedCount;

    private String remoteName;
    private String localName;
    private int maxDevices;

    /**
     * Shared by all instances: serviceSearchCompleted notifies on it and ServiceSearchThread waits
     * on it.
     */
    private static Integer lock = new Integer(0);
    /**
     * Static, so each constructor call replaces the UUID for every instance.
     */
    private static String serviceUuid = "7B801165D7A711DB9705005056C00008";

    private Vector outgoing;
    private boolean running;

    /**
     * Keeps a tally of how many read loops we have done
     */
    public int loopCount;

    public long timestamp;

    /**
     * Device names exchanged when the session starts.
     */
    public Vector playerNames;

    /**
     * Creates the manager and reads the local device's settings.
     *
     * @param uuid the service UUID to look for
     * @param host true on the host
     */
    public BluetoothManager(String uuid, boolean host) {
        messages = new Vector();
        discoveredDevices = new Vector();
        serviceRecord = null;
        readerThread = null;
        messageCount = 0;
        receivedCount = 0;
        maxDevices = 0;
        running = false;
        loopCount = 0;
        timestamp = 0;
        registeredTypes = new Vector();
        this.host = host;
        serviceUuid = uuid;
        // Any failure returns early: localName may stay null and maxDevices stays 0, and with 0
        // ServiceSearchThread searches no device. If only parseInt fails, the empty-name fallback
        // is skipped too.
        try {
            localName = LocalDevice.getLocalDevice().getFriendlyName();
            LocalDevice.getLocalDevice().getBluetoothAddress();
            maxDevices = Integer.parseInt(
                    LocalDevice.getProperty("bluetooth.connected.devices.max"));

            if (localName == null || localName.equals("")) {
                localName =
                        Application.font.convert(Application.texts.get(OptionsScreen.language,
                                "UNKNOWN_DEVICE_NAME"));
            }
        } catch (Exception e) {
            return;
        }
    }
    
    /**
     * @return the first message in the list without deleting it; null if
     *         there are none.
     */
    public final SaveRecord peekMessage() {
    	int b = messages.size();
        if (b > 0) {
            SaveRecord message = (SaveRecord) messages.elementAt(0);
            return message;
        } else {
            return null;
        }
    }
    
    /**
     * @return the first message off the first of the stack, null if there are none.
     */
    public final SaveRecord pollMessage() {
        if (messages.size() > 0) {
            SaveRecord message = (SaveRecord) messages.elementAt(0);
            messages.removeElementAt(0);
            return message;
        } else {
            return null;
        }
    }

    /**
     * Starts a device inquiry; the callback receives the result.
     *
     * @param callback
     */
    public final void startDiscovery(StringListener callback) {
        this.callback = callback;
        try {
            discoveryAgent = LocalDevice.getLocalDevice().getDiscoveryAgent();
            // If the inquiry cannot start, the callback gets null at once; later it gets null on
            // failure, or the remote name followed by "+".
            discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);
        } catch (BluetoothStateException e) {
            callback.onText(null);
        }
    }

    /**
     * Remembers each discovered device of major class 0x200 (phone).
     *
     * @param remote
     * @param dc
     */
    public final void deviceDiscovered(RemoteDevice remote, DeviceClass dc) {
        if (dc.getMajorDeviceClass() == 0x200 &&
                false == discoveredDevices.contains(remote)) {
            discoveredDevices.addElement(remote);
        }
    }

    /**
     * Method called when device inquiry finishes.
     * If devices were found a service search is started, otherwise (also
     * when the inquiry was cancelled or failed) the callback gets null.
     *
     * @param param
     */
    public final void inquiryCompleted(int param) {
        switch (param) {
            case INQUIRY_COMPLETED:
                if (discoveredDevices.size() != 0) {
                    ServiceSearchThread thread = new ServiceSearchThread(this);
                    thread.start();
                } else {
                    callback.onText(null);
                }
                break;
            default:
                callback.onText(null);
                break;
        }
    }
    
    /**
     * Keeps the first service record found.
     *
     * @param transID
     * @param records
     */
    public final void servicesDiscovered(int transID, ServiceRecord[] records) {
        // Each call replaces the stored record with the first of its batch.
        serviceRecord = records[0];
    }

    /**
     * Wakes the thread waiting for the service search to finish.
     *
     * @param discoveryID
     * @param respCode
     */
    public final void serviceSearchCompleted(int discoveryID, int respCode) {
        // Notifies whatever the response code; the waiting thread decides by checking the stored
        // record.
        synchronized (lock) {
            lock.notify();
        }
    }
    
    /**
     * Connects to the found service on a separate thread.
     */
    public final void connect(Tickable listener) {
        // Uses the record stored at call time, null if no search found one.
        ServiceConnectThread thread = new ServiceConnectThread(this, 
        	serviceRecord, listener);
        thread.start();
    }

    public final synchronized void wakeUp(){}

    /**
     * Cancel inquiry
     */
    public final void cancelDiscovery() {
        // discoveryAgent is null until startDiscovery has run, so this needs that call first.
        discoveryAgent.cancelInquiry(this);
    }

    /**
     * Stops the inquiry and the reader thread and closes the connection.
     */
    public final void close() {
        if (discoveryAgent != null) {
            cancelDiscovery();
        }
        // ReaderThread sees this on its next pass, leaves its loop and then closes and clears the
        // connection itself.
        running = false;
        if (connection != null) {
            connection.closeAll();
        }
    }
    
    /**
     * Starts the reader thread and sends the device names to the other side.
     *
     * @param listener
     */
    public final void start(Steerable listener) {
        // outgoing must exist before the reader thread starts, since that thread drains it on
        // every pass.
        outgoing = new Vector();
        readerThread = new ReaderThread(this);
        running = true;
        readerThread.start();
        if (host) {
        	BluetoothManager bt = this;
            Vector keys = new Vector();
            Vector values = new Vector();

            // Blocks the calling thread four seconds first; any failure sends no names and leaves
            // playerNames unchanged.
            try {
                Thread.sleep(4000);

                String localFriendlyName =
                        LocalDevice.getLocalDevice().getFriendlyName();
                if (localFriendlyName == null || localFriendlyName.equals("")) {
                    localFriendlyName =
                            Application.font.convert(Application.texts.get(
                                    OptionsScreen.language, "UNKNOWN_DEVICE_NAME"));
                }
                // keys hold names and values the matching addresses, host first; the other side
                // takes keys as playerNames when the 0x22 message arrives.
                keys.addElement(localFriendlyName);
                values.addElement(LocalDevice.getLocalDevice().getBluetoothAddress());

                if(bt.connection!=null){
                    keys.addElement(bt.connection.tag);
                    values.addElement(bt.connection.label);
                }                
                bt.playerNames = keys;
                bt.sendMessage(new ExtendedMessage(keys, values, null));
            } catch (Exception e) {}
        }
    }
    
    /** 
     * Drops all queued outgoing messages.
     */
    public final void clearOutgoing() {
        // outgoing is null before start and after the reader thread ends, so this throws then.
        outgoing.removeAllElements();
    }
    
    /**
     * Append a message to the queue.
     * @param message the message
     */
    public final void queueMessage(SaveRecord message) {
        // Counts every call, including messages that replace older ones.
        messageCount++;
        BluetoothManager bt = this;
        // At most one 0x40 (64) message waits at a time: older ones are removed and the new one
        // goes to the end.
        if(message.getId()==64){
            int id = message.getId();
            SaveRecord existant;
            for (int i = 0; i < bt.outgoing.size();) {
                existant = (SaveRecord) bt.outgoing.elementAt(i);
                if (existant.getId() == id) {
                	bt.outgoing.removeElementAt(i);
                } else {
                    i++;
                }
            }
        }
        outgoing.addElement(message);
    }
    
    /**
     * @return the size of the outgoing queue.
     */
    public final int outgoingSize() {
        return outgoing.size();
    }
    
    /**
     * Queues a message if there is a connection.
     * @param message the message
     */
    public final void sendMessage(SaveRecord message) {
        try {
            // Without a connection the message is dropped silently; exceptions, such as a null
            // queue, are swallowed too.
            if (connection != null)
            {
            	queueMessage(message);
            }
        } catch (Exception x) {}
    }

    /**
     * @return the new message
     */
    final SaveRecord createMessage(int type) {
        // 0x22 and 0x20 are built in and win over any registered type with the same id; other ids
        // need registerMessage, else null.
        switch (type) {
            case 0x22:
                return new ExtendedMessage();
            case 0x20:
                return new ByteMessage();
            default:
                return newMessageOfType(type);
        }
    }

    private FramedMessage newMessageOfType(int id) {
        FramedMessage template = null;

        for (int i = 0; i < registeredTypes.size(); i++) {
            FramedMessage candidate =
                    (FramedMessage) registeredTypes.elementAt(i);
            if (id == candidate.getId()) {
                template = candidate;
                break;
            }
        }

        if (template != null) {
            try {
                // The template's class needs a public no-argument constructor; if instantiation
                // fails the id is treated as unknown.
                return (FramedMessage) template.getClass().newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Register a new message type, unless one with the same id is known.
     *
     * @param message the message template
     */
    public final void registerMessage(FramedMessage message) {
    	int id = message.getId();
        boolean found = false;

        for (int i = 0; i < registeredTypes.size(); i++) {
            FramedMessage candidate =
            		(FramedMessage) registeredTypes.elementAt(i);
            if (id == candidate.getId()) {
                found = true;
                break;
            }
        }

        // The first template for an id wins; later ones are ignored.
        if (!found) {
        	registeredTypes.addElement(message);
        }
    }

    static String buildUrl(ServiceRecord record) {
        // 0x0004 is the SDP ProtocolDescriptorList: the first entry (L2CAP) is skipped, the second
        // (RFCOMM) holds its UUID and then the channel number.
        DataElement de = record.getAttributeValue(0x0004);
        Enumeration lon = (Enumeration) de.getValue();
        lon.nextElement();
        DataElement prot = (DataElement) lon.nextElement();
        Enumeration lolon = (Enumeration) prot.getValue();
        DataElement uuid = (DataElement) lolon.nextElement();
        DataElement channel = (DataElement) lolon.nextElement();

        try {
            long sr = 0;
            // In JSR-82 these types are carried as byte arrays, not longs, so getLong cannot read
            // them; only the first byte is taken.
            if (DataElement.U_INT_8 == channel.getDataType() ||
                    DataElement.U_INT_16 == channel.getDataType() ||
                    DataElement.INT_16 == channel.getDataType()) {
                sr = ((byte[]) channel.getValue())[0];
            } else {
                sr = channel.getLong();
            }
            StringBuffer sb = new StringBuffer(0x45);
            sb.append("btspp");
            sb.append("://");
            sb.append(record.getHostDevice().getBluetoothAddress());
            sb.append(":");
            sb.append(sr);
            sb.append(";authenticate=false");
            sb.append(";encrypt=false");
            sb.append(";master=false");
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

	static String getServiceUuid() {
		return serviceUuid;
	}

	static Vector getDiscoveredDevices(BluetoothManager closeCon) {
		return closeCon.discoveredDevices;
	}

	static int getMaxDevices(BluetoothManager closeCon) {
		return closeCon.maxDevices;
	}

	static DiscoveryAgent getDiscoveryAgent(BluetoothManager closeCon) {
		return closeCon.discoveryAgent;
	}

	static Integer getLock() {
		return lock;
	}

	static ServiceRecord getServiceRecord(BluetoothManager closeCon) {
		return closeCon.serviceRecord;
	}

	static String setRemoteName(BluetoothManager closeCon, String name) {
		return closeCon.remoteName = name;
	}

	static String getRemoteName(BluetoothManager closeCon) {
		return closeCon.remoteName;
	}

	static StringListener getCallback(BluetoothManager closeCon) {
		return closeCon.callback;
	}

	static StreamLink setConnection(BluetoothManager input, StreamLink connection) {
		return input.connection = connection;
	}

	static StreamLink connectionOf(BluetoothManager input) {
		return input.connection;
	}

	static boolean isRunning(BluetoothManager input) {
		return input.running;
	}

	static Vector getOutgoing(BluetoothManager input) {
		return input.outgoing;
	}

	/**
	 * On a write failure the connection is closed and set to null; other exceptions are ignored
	 * and the message is lost.
	 */
	static void sendToConnection(BluetoothManager bt, SaveRecord message) {
		try {
			message.writeTo(bt.connection.getOutput());
		} catch (IOException x) {
			bt.connection.closeAll();
			bt.connection = null;
			bt.wakeUp();
		} catch (Exception x) {}
	}

	static void flushConnection(BluetoothManager bt) {
		try {
			bt.connection.getOutput().flush();
		} catch (Exception ignore) {}
	}

	/**
	 * Always returns false; b is not used.
	 */
	static boolean stopRunning(BluetoothManager input, boolean b) {
		input.running = false;
		return false;
	}

	/**
	 * Afterwards queueMessage, clearOutgoing and outgoingSize throw until start runs again.
	 */
	static Vector clearOutgoingList(BluetoothManager closeCon, Vector done) {
		closeCon.outgoing = null;
		return null;
	}

}
