/*
 * Supplies placeholder texts for names, date, time and venue, their Int length limits, and a
 * separate set of sample names and venue data, all as companion constants.
 */
package tw.com.lanrizo.config

/**
 * 婚禮資訊的默認值與範例值
 */
interface WeddingDefaults {
    
    /**
     * 婚禮資訊占位符默認值
     */
    companion object DefaultValues {
        // 新人名字默認值
        val brideName = "新娘姓名"
        val groomName = "新郎姓名"
        /**
         * Both name limits are 4, the venue name allows 15 and the address 25; nothing in this
         * file enforces them.
         */
        val brideNameMaxLength = 4
        val groomNameMaxLength = 4
        
        // 婚禮日期時間默認值
        val weddingDate = "婚宴日期"
        val weddingTime = "婚宴時間"
        
        // 場地資訊默認值
        val venueName = "婚宴場地名稱"
        val venueNameMaxLength = 15
        val venueAddress = "婚宴場地地址"
        val venueAddressMaxLength = 25
        
        // 範例值
        val sampleBrideName = "林美玲"
        val sampleGroomName = "張志豪"
        val sampleAddress = "台中市西區示範路二段"
        val sampleVenueName = "幸福花園宴會廳"
    }
}
