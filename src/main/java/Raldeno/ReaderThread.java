/*
 * Runs the message loop for a BluetoothManager connection. Each pass reads at most one incoming
 * message and sends at most one queued outgoing message, until the manager stops running or both
 * streams are gone. Incoming messages are built from their type byte through createMessage.
 * Control types update the player names or the remote pause flag, or close the input; all other
 * types go to the owner's messages list. On exit the loop closes the link, clears the manager's
 * connection and outgoing list, and calls wakeUp.
 */
package Raldeno;

import java.io.EOFException;

/**
 * Handles input and output of messages over a StreamLink.
 * Received messages are put into the owner's message list.
 */
final class ReaderThread extends Thread {
	
	private final BluetoothManager owner;

   	public ReaderThread(BluetoothManager owner){
   		this.owner = owner;
   	}
   	
	public final void run() {
        while (BluetoothManager.isRunning(owner)) {
            owner.loopCount++;

            // Read one incoming message, if any
            try {
	            // Checking available() first stops the read from blocking when nothing has
	            // arrived, so the send half still runs on each pass.
	            if ((BluetoothManager.connectionOf(owner)).getInput() != null &&
	            		(BluetoothManager.connectionOf(owner)).getInput().available() > 0) {
	                int type = (BluetoothManager.connectionOf(owner)).getInput().read();
	                if (type == -1) {
	                    throw new EOFException();
	                }
	                SaveRecord reading = owner.createMessage(type);
	                if (reading != null) {
	                    reading.readFrom((BluetoothManager.connectionOf(owner))
	                    		.getInput());
	                }
	                // 0x22 carries the names list; 0x63 closes the input after a 1 s pause; 0x43
	                // sets the pause flag for value 1 or 2, and other values change nothing. Only
	                // other types reach the messages list.
	                if (reading.getId() == 0x22) {
	                    owner.playerNames = ((ExtendedMessage) reading).keys;
	                } else if (reading.getId() == 0x63) {
	                    Thread.sleep(1000);
	                    (BluetoothManager.connectionOf(owner)).closeInput();
	                } else if (reading.getId() == 0x43)	{
	                	IntMessage rcvd = (IntMessage) reading;
	                    if (rcvd.value == 1) {
	                        Application.remotePaused = true;
	                    } else if (rcvd.value == 2) {
	                        Application.remotePaused = false;
	                    }
	                } else {
	                    owner.receivedCount++;
	                    owner.messages.addElement(reading);
	                }
	            }
            } catch (EOFException e) {
                // the other side has closed the stream: end the loop and shut the connection
                BluetoothManager.stopRunning(owner, false);
            } catch (Exception ignore) {}

            // Send one queued message, if any
            if ((BluetoothManager.connectionOf(owner)).getOutput() != null) {
                try {
                    // The message is removed before it is sent, so a failed write is not retried.
                    if ((BluetoothManager.getOutgoing(owner)).size() > 0) {
                        SaveRecord message = (SaveRecord) (BluetoothManager
                        		.getOutgoing(owner)).firstElement();
                        (BluetoothManager.getOutgoing(owner)).removeElementAt(0);
                        // Once the input is closed, 0x40 messages are discarded unsent.
                        if((BluetoothManager.connectionOf(owner)).getInput() ==
                        		null && message.getId() == 0x40) {
                            // Ignore this message
                        } else {
                            BluetoothManager.sendToConnection(owner, message);
                            BluetoothManager.flushConnection(owner);
                            // After a 0x63 goes out, the output is closed 1 s later, matching how
                            // the reader half handles a received 0x63.
                            if (message.getId() == 0x63)  {
                                Thread.sleep(1000);
                                (BluetoothManager.connectionOf(owner)).closeOutput();
                            }
                        }
                    }
                    Thread.yield();
                } catch (Exception ignore) { }
            }
            // With both halves closed the loop ends, even if running is still set.
            if (BluetoothManager.connectionOf(owner).getInput() == null
                    && BluetoothManager.connectionOf(owner).getOutput() == null) {
                BluetoothManager.stopRunning(owner, false);
            }
        }
        (BluetoothManager.connectionOf(owner)).closeAll();
        // After the loop the connection reference is cleared and the outgoing list is dropped;
        // start creates a fresh list before any new loop.
        BluetoothManager.setConnection(owner, null);
        owner.wakeUp();
        BluetoothManager.clearOutgoingList(owner, null);
    }
}
