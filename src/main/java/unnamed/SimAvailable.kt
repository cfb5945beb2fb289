package unnamed

import android.telephony.SmsManager

/** Whether an SMS can be sent: no active SIM, or the SmsManager to send with. */
sealed class SimChoice

object NoSim : SimChoice()

class SimAvailable(val manager: SmsManager) : SimChoice()
