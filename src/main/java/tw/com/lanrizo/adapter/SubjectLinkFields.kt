package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.Header

// A link item's param block (link_item.param) as PostSubjectDetailPresenter files it into a
// Header: date holds m_id_e, source w_id_e, image s_id_e, url ps_id_e, subtitle topic_id and
// author bt. These are the names the link spans (SubjectLinkSpan, SubjectLinkSpanAlt) read.

val Header.studioId: String
    get() = date

val Header.studioSlug: String
    get() = source

val Header.serviceId: String
    get() = image

val Header.marryBarId: String
    get() = url

val Header.topicId: String
    get() = subtitle

val Header.tab: String
    get() = author
