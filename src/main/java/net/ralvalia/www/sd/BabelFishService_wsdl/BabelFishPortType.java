/*
 * Remote interface for one translation call, taking a mode string and source text.
 */
package net.ralvalia.www.sd.BabelFishService_wsdl;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface BabelFishPortType extends Remote {

    public String babelFish(String translationmode, String sourcedata) throws RemoteException;
}
