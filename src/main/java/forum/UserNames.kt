package forum

import com.mitanix.baseapp.domain.entity.User

// The author names forum cards and comments show, read from the app's User: first name is the
// user's name, last name the surname, the company name that of the user's company. User holds no
// separate nickname or photo-less username, so those give null and callers fall back.
val User.firstName: String? get() = name
val User.lastName: String? get() = surname
val User.username: String? get() = null
val User.nickname: String? get() = null
val User.companyName: String? get() = company?.name
val User.photo get() = image
