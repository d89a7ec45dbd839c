/*
 * Binds the generic ad network controller contract to BidMachineConfig for the BidMachine network.
 */
package app.bidmachine

import adnetwork.init.AdNetworkController
import bidmachineconfig.BidMachineConfig

interface BidMachineProvider : AdNetworkController<BidMachineConfig>
