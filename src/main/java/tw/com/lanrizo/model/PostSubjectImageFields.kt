package tw.com.lanrizo.model

// The names the post screens use for an uploaded picture's fields (upload "members_image_post_subject":
// m_image_id, pic_link, pic_width, pic_height).

var PostImage.imageId: Int
    get() = mImageId
    set(value) { mImageId = value }

var PostImage.url: String
    get() = picLink
    set(value) { picLink = value }

var PostImage.width: Int
    get() = picWidth
    set(value) { picWidth = value }

var PostImage.height: Int
    get() = picHeight
    set(value) { picHeight = value }

var PostImage.id: Int
    get() = mImageId
    set(value) { mImageId = value }

var PostImage.imageUrl: String
    get() = picLink
    set(value) { picLink = value }
