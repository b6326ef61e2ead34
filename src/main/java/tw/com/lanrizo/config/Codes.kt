/*
 * Holds three integer code constants, valued 1 to 3, in a named companion object.
 */
package tw.com.lanrizo.config

interface Codes {
    
    /**
     * 代碼常量
     */
    companion object CodeValues {
        val firstCode = 1
        val secondCode = 2
        val thirdCode = 3
    }
    
}
