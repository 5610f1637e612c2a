/*
 * Package-private subclass of MainHolderPanel_ that adds no behaviour.
 */
package hu.telvilia.epa.client.fir.sign;

import hu.telvilia.epa.client.MainHolderPanel_;

public class MainHolderPanel
extends MainHolderPanel_ {

  MainHolderPanel() {
  }

}
