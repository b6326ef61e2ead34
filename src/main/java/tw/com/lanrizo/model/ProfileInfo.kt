/*
 * Contact and location record whose properties are all public JVM fields. Each field has a
 * hand-written getter, and every field except email also has a setter, so Java code can use
 * bean-style accessors as well as the fields.
 */
package tw.com.lanrizo.model

class ProfileInfo : Record2 {

    @JvmField
    var name = ""
    fun getName() = name
    fun setName(v: String) { name = v }
    @JvmField
    var email = ""
    /**
     * email has a getter but no setter here, so Java code writes it through the public field.
     */
    fun getEmail() = email
    @JvmField
    var phone = ""
    fun getPhone() = phone
    fun setPhone(v: String) { phone = v }
    @JvmField
    var age = 0
    fun getAge() = age
    fun setAge(v: Int) { age = v }
    @JvmField
    var city = ""
    fun getCity() = city
    fun setCity(v: String) { city = v }
    @JvmField
    var region = ""
    fun getRegion() = region
    fun setRegion(v: String) { region = v }
    @JvmField
    var country = ""
    fun getCountry() = country
    fun setCountry(v: String) { country = v }
    @JvmField
    var zipCode = ""
    fun getZipCode() = zipCode
    fun setZipCode(v: String) { zipCode = v }
}
