/*
 * Holds two integer flag constants, valued 1 and 2, in a named companion object.
 */
package tw.com.lanrizo.config

interface Flags {
    
    /**
     * 旗標常量
     */
    companion object FlagValues {
        val firstFlag = 1
        val secondFlag = 2
    }
    
}
