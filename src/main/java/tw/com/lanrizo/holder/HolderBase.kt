/*
 * Has no members: implementing it marks a class as a holder and adds no behaviour.
 */
package tw.com.lanrizo.holder

interface HolderBase
