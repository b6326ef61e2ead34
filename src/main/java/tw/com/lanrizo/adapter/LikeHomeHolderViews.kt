package tw.com.lanrizo.adapter

import tw.com.lanrizo.holder.HolderBase
import tw.com.lanrizo.holder.LikeHome02Holder

// The studio row's covers, read through the adapter's holder field (a LikeHome02Holder)
val HolderBase.leftBigButton get() = (this as LikeHome02Holder).leftBigButton
val HolderBase.leftCover get() = (this as LikeHome02Holder).leftCover
val HolderBase.rightBigButton get() = (this as LikeHome02Holder).rightBigButton
val HolderBase.rightCover get() = (this as LikeHome02Holder).rightCover
